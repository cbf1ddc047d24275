/*
 * Builds small replicas (a class definition with typed attributes and one instance holding
 * values), copies each one through XML marshalling or through cloneReplica, and checks that the
 * values come back unchanged. Every test follows the same order: create the Replica, add a
 * ClassDef with createClassDef, add AttributeDefs to its attribute list before creating an
 * instance, then set values by attribute. The copy is read back by position: item 0 for the class
 * and the instance, and getValue(index) in the order the attributes were added.
 */
package com.lanvebex.catjsystem.catjsyreplica;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;
import java.util.Date;

import org.junit.Test;

/**
 * A replica written and read back the way the SOAP literal encoder does it
 * (marshall with the schema inlined, then readFromXmlString).
 */
public class ReplicaTest
{
  @Test
  public void readsBackWhatItWrites() throws Exception
  {
    Replica replica = new Replica("Parts");
    ClassDef part = replica.createClassDef("Part");
    AttributeDef name = new AttributeDef("name", AttributeType.String);
    AttributeDef mass = new AttributeDef("mass", AttributeType.Integer);
    part.getAttributes().add(name);
    part.getAttributes().add(mass);
    Instance bolt = part.createInstance();
    // An ampersand cannot stand raw in XML text, so this value has to be escaped on write and
    // restored on read.
    bolt.setValue(name, "bolt & nut");
    bolt.setValue(mass, Integer.valueOf(12));

    StringWriter xml = new StringWriter();
    replica.marshall(xml, true, false);
    Replica back = Replica.readFromXmlString(xml.toString());

    ClassDef backPart = back.getClasses().getItem(0);
    assertEquals("Part", backPart.getName());
    Instance backBolt = backPart.getInstances().getItem(0);
    // Index 0 is the name attribute and index 1 is the mass, because that is the order in which
    // they were added to the class.
    assertEquals("bolt & nut", backBolt.getValue(0));
    assertEquals(Integer.valueOf(12), backBolt.getValue(1));
  }

  @Test
  public void clonesTheSmallestInteger() throws Exception
  {
    // the binary stream of cloneReplica carries the value
    Replica replica = new Replica("Parts");
    ClassDef part = replica.createClassDef("Part");
    AttributeDef mass = new AttributeDef("mass", AttributeType.Integer);
    part.getAttributes().add(mass);
    // Integer.MIN_VALUE is the one int whose negation overflows back to itself, which makes it the
    // edge case for the binary integer encoding.
    part.createInstance().setValue(mass, Integer.valueOf(Integer.MIN_VALUE));

    Replica back = replica.cloneReplica();

    assertEquals(Integer.valueOf(Integer.MIN_VALUE), back.getClasses().getItem(0).getInstances().getItem(0).getValue(0));
  }

  @Test
  public void readsDatesWithoutMilliseconds() throws Exception
  {
    Replica replica = new Replica("Parts");
    ClassDef part = replica.createClassDef("Part");
    AttributeDef made = new AttributeDef("made", AttributeType.Date);
    part.getAttributes().add(made);
    part.createInstance().setValue(made, new Date(1079346030000L));

    StringWriter xml = new StringWriter();
    replica.marshall(xml, true, false);
    // the standard form without fraction, as other writers send it
    Replica back = Replica.readFromXmlString(xml.toString().replace("2004-03-15T10:20:30.000Z", "2004-03-15T10:20:30Z"));

    // Date equality compares milliseconds, so the time written without a fraction must read back
    // as exactly zero milliseconds.
    assertEquals(new Date(1079346030000L), back.getClasses().getItem(0).getInstances().getItem(0).getValue(0));
  }
}

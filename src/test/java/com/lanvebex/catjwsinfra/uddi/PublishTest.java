/*
 * Runs the publish proxy and the per-entity publish calls against an in-process UDDI v2 registry.
 * openSession prepares what a Connection reads: an environment naming the registry's inquiry and
 * publish URLs, a current session on it, and the publisher name and password in the UDDIRegistry
 * settings repository. keys joins the keys of five published entities, so one string comparison
 * shows whether any of them changed. Each test removes its session and stops the registry in
 * finally.
 */
package com.lanvebex.catjwsinfra.uddi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsypersistency.CATPersistencyManager;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;

import org.junit.Test;

import uddiv2.UddiRegistry;

/**
 * Publishing with a wrong publisher password is refused by the UDDI v2 registry, and overwriting
 * what is published keeps its keys (publish and inquiry themselves are run by UDDIDialogsTest).
 */
public class PublishTest
{
  /** The current session of a new environment on the registry, whose publisher settings hold the given password. */
  private static CATSession openSession(UddiRegistry registry, String name, String password) throws Exception
  {
    // The persistency manager exists once per JVM, so it is created only if missing.
    if (CATPersistencyManager.getInstance("JSystem") == null)
      CATPersistencyManager.createInstance("JSystem", null);
    CATEnvironment env = new CATEnvironment(name);
    env.setValue("CATInstallPath", "src/main/webapp");
    // The settings path is the environment name, which differs between the two tests.
    env.setValue("CATUserSettingPath", name);
    env.setValue("CATUDDIInquiryURL", registry.getInquiryURL());
    env.setValue("CATUDDIPublishURL", registry.getPublishURL());
    env.save();
    CATSession session = new CATSession(null, "en", name, null);
    CATSession.setCurrentSession(session);
    // the publisher's credentials, stored as the settings dialog stores them
    CATSetting settings = new CATSetting(env, true);
    settings.setString("UDDIRegistry", "CATUDDIPublisherUsr", "publisher", 0);
    // The password is stored base64-encoded; the registry compares it with the one given to
    // addPublisher.
    settings.setString("UDDIRegistry", "CATUDDIPublisherPwd", CATBase64Utils.encode(password.getBytes()), 0);
    settings.saveRepo("UDDIRegistry");
    return session;
  }

  /** The keys of the sample's published entities, one after the other. */
  private static String keys(Inquiry inquiry) throws Exception
  {
    // The order of the five keys is fixed, so equal strings mean each key is unchanged.
    return inquiry.getDefaultCategoryInfo().getTModelKey() + inquiry.getBusinessEntityInfo().getBusinessKey()
           + inquiry.getPortTypeTModelKey("ICATEcho") + inquiry.getBindingTModelKey("ICATEchoBinding")
           + inquiry.getBusinessServiceKey("CATEchoCppServer");
  }

  @Test
  public void wrongPasswordRefused() throws Exception
  {
    // Port 0 lets the registry take a free port, which the test reads back through getInquiryURL
    // and getPublishURL.
    UddiRegistry registry = new UddiRegistry(0);
    registry.addPublisher("publisher", "pubpw");
    CATSession session = openSession(registry, "wsuddi", "wrong");
    try {
      // publishAll stops at the default category tModel, and the refused login shows up as that
      // step's failure message.
      new Connection(session).getPublishProxy().publishAll(false);
      fail("wrong password accepted");
    } catch (UDDIPublishException e) {
      assertEquals("Unable to publish default category tModel", e.getMessage());
    } finally {
      CATSession.removeSession(session);
      registry.stop();
    }
  }

  @Test
  public void overwriteKeepsKeys() throws Exception
  {
    UddiRegistry registry = new UddiRegistry(0);
    registry.addPublisher("publisher", "pubpw");
    CATSession session = openSession(registry, "wsuddiover", "pubpw");
    session.setProperty("HTTP.Server", "http://localhost:8080");
    session.setProperty("HTTP.ContextPath", "");
    String itf = "urn:com:lanvebex:CATJWSInfra:CATJWSSample:ICATEcho";
    try {
      Connection connection = new Connection(session);
      connection.getPublishProxy().publishAll(false);
      Inquiry inquiry = connection.getInquiryProxy();
      String before = keys(inquiry);
      // Each call with true publishes its entity again over the existing one.
      TModelPublish.publishDefaultCategoryTModel(connection, true);
      BusinessPublish.publishBusiness(connection, true);
      InterfacePublish.publishPortTypeTModel(connection, true, "ICATEcho", itf, "http://localhost:8080/wsdl");
      InterfacePublish.publishBindingTModel(connection, true, "ICATEcho", itf, "http://localhost:8080/wsdl");
      ServicePublish.publishBusinessService(connection, true, "urn:com:lanvebex:CATJWSInfra:CATJWSSample:CATEchoCppServer", itf);
      // The cached data is cleared so the keys are read again from the registry and not from the
      // first lookup.
      inquiry.clearCachedData();
      assertEquals(before, keys(inquiry));
      // Overwriting must not add binding templates; there are still two.
      assertEquals(2, inquiry.getBindingTemplates().size());
    } finally {
      CATSession.removeSession(session);
      registry.stop();
    }
  }
}

package com.lanvebex.catjsystem.catjsyreplica;

import com.lanvebex.catjsystem.binarystream.ObjectInputStream;
import com.lanvebex.catjsystem.binarystream.ObjectOutputStream;
import com.lanvebex.catjsystem.binarystream.Streamable;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * This object is a set of uniques instances which is included in a ClassDef object.
 * All contained instances have the same class definition, but they are three InstanceSet having the same class definition.<br>
 * <ul>
 * <li>The first have multi cardinality and is the definitive master.
 * <li>The second have multi cardinality and references the definitive master.
 * <li>The third is an extension of the second with mono cardinality and references the second.
 * </ul>
 * InstanceSet created from the ClassDef object are able to remove linked instances (instances relative to the same 
 * object replica instance) in extension other ClassDef Objects
 */
public class InstanceSet implements Streamable, IInstanceSet {
    private ClassDef _classDef;
    /**
     * Order matters: getItem, writeObject, marshall and isEqual all follow insertion order.
     */
    protected List _items = new ArrayList();

    protected InstanceSet(ClassDef classDef) {
        _classDef = classDef;
    }

    /**
     * Returns the number of instances in the container
     * @return the number of instances in the set
     */
    public int getCount() {
        return _items.size();
    }

    /**
     * Add an instance to the container
     * @param instance the instance to add
     */
    protected void add(Instance instance) {
        // Null is rejected but duplicates are not checked. Adding also reassigns the instance's
        // class definition to this set's.
        if (instance == null) throw new IllegalArgumentException();
        _items.add(instance);
        instance.setClassDef(_classDef);
    }

    /**
     * Return the instance at the given position
     * @param index the position to use
     * @return the item if any
     */
    public Instance getItem(int index) {
        return (Instance)_items.get(index);
    }

    /**
     * Returns the index of the instance in the set
     * @param item the item to use
     * @return the position of the given instance, or -1 if it is not in the set
     */
    public int indexOf(Instance item) {
        return _items.indexOf(item);
    }

    /**
     * Removes an Instance from the set
     * @param instance the instance to remove
     */
    public void remove(Instance instance) {
        remove(indexOf(instance));
    }

    /**
     * Removes the instance at the given position
     * @param index the index of the instance to remove
     */
    public void remove(int index) {
        // Out-of-range indexes are ignored without error. This includes the -1 that
        // remove(Instance) passes for an absent instance.
        if (index < 0 || index >= _items.size()) return;
        Instance instance = (Instance)_items.get(index);
        // Removing from a non-extension set cascades: each related instance is removed from its
        // own class definition's set, which rebuilds the shared relation arrays.
        if (!_classDef.isAnExtension()) {
            // This local keeps the old array, so the loop is unaffected when the cascaded removals
            // replace _relatedInstances.
            Instance[] instances = instance._relatedInstances;
            if (instances != null) {
                for (int i = 0; i < instances.length; i++) {
                    if (instances[i] != instance) {
                        instances[i].getClassDef().getInstances().remove(instances[i]);
                    }
                }
            }
        } else {
            // Precondition: _relatedInstances is non-null and holds this instance exactly once, so
            // the copy needs exactly length - 1 slots.
            Instance[] instances = instance._relatedInstances;
            if (instances.length == 2) {
                instances[0]._relatedInstances = null;
            } else
            {
                // All remaining instances share one new array without this instance. For example,
                // removing a from [m, a, b] gives [m, b] for both m and b.
                Instance[] toUse = new Instance[instances.length - 1];
                int count = 0;
                for (int i = 0; i < instances.length; i++) {
                        if (instances[i] != instance) {
                            toUse[count++] = instances[i];
                        }
                }
                for (int i = 0; i < toUse.length; i++) {
                    toUse[i]._relatedInstances = toUse;
                }
            }
        }
        _items.remove(index);
    }

    /**
     * This method removes all contained instance in this set and their relations
     */
    public void removeAll() {
        // Walks backwards so that each removal does not shift the indexes still to visit.
        for (int i = _items.size()-1; i >= 0; i--) {
            remove(i);
        }
    }

    /**
     * Appends to the current items without clearing them. Reads the count, then each item, in
     * writeObject's order.
     */
    public void readObject(ObjectInputStream in) throws IOException {
        int count = in.readInt();

        for (int i = 0; i < count; i++) {
            _items.add(in.readObject());
        }
    }

    public void writeObject(ObjectOutputStream out) throws IOException {
        int count = _items.size();

        out.writeInt(count);

        for (int i = 0; i < count; i++) {
            out.writeObject(_items.get(i));
        }
    }

    protected InstanceSet() {
    }

    protected void marshall(Writer out) throws IOException
    {
        // Tag prefixes are built once per call rather than once per instance.
        Hashtable ids = _classDef.getReplica().getClasses()._refInstances;
        String name = _classDef.getXmlEncodedName();
        String open = new StringBuffer().append("<").append(name).append(">").toString();
        String openid = new StringBuffer().append("<").append(name).append(" id=\"i").toString();
        String openref = new StringBuffer().append("<").append(name).append(" ref=\"").toString();
        String close = new StringBuffer().append("</").append(name).append(">").toString();
        String refId;
        ClassDef cls = _classDef._master;
        // With no id and no master the tag is bare. An id adds id="i<id>", plus a ref when there
        // is a master. A master without an id gives a ref only. For element x with id 3 and master
        // id 1: <x id="i3" ref="i1">.
        for (Iterator it = _items.iterator(); it.hasNext(); ) {
            Instance instance = (Instance)it.next();
            refId = (String)ids.get(instance);
            if (refId == null && cls == null) {
                out.write(open);
            } else if (refId != null) {
                out.write(openid);
                out.write(refId);
                if (cls != null) {
                    out.write("\" ref=\"");
                    // The ref comes from the first related instance whose class definition is the
                    // master. If none matches, the attribute is left empty.
                    for (int i = 0; i < instance._relatedInstances.length; i++) {
                        if (instance._relatedInstances[i].getClassDef() == cls) {
                            out.write('i');
                            out.write((String)ids.get(instance._relatedInstances[i]));
                            break;
                        }
                    }
                    out.write("\">");
                } else
                    out.write("\">");
            } else {
                out.write(openref);
                for (int i = 0; i < instance._relatedInstances.length; i++) {
                    if (instance._relatedInstances[i].getClassDef() == cls) {
                        out.write('i');
                        out.write((String)ids.get(instance._relatedInstances[i]));
                        break;
                    }
                }
                out.write("\">");
            }
            instance.marshall(out);
            out.write(close);
        }
    }

    protected void incrementSize() {
        for (Iterator it = _items.iterator(); it.hasNext(); ) {
            ((Instance)it.next()).incrementSize();
        }
    }

    protected void removeAt(int index) {
        for (Iterator it = _items.iterator(); it.hasNext(); ) {
            ((Instance)it.next()).removeAt(index);
        }
    }

    /** 
     * @return String concatenating String representations of the contained instances. 
     */
    public String toString() { 
        StringBuffer result = new StringBuffer(); 
        result.append("Instances=("); 
        for (int i = 0; i < _items.size(); i++) 
            result.append(_items.get(i)); 
        result.append(')'); 
        return result.toString();  
    }

    /**
     * Compares element by element in order. The class definition is not compared.
     */
    public boolean isEqual(Object obj) {
        if (obj == null || (!(obj instanceof InstanceSet))) return false;
        InstanceSet ref = (InstanceSet)obj;
        if (_items.size() != ref._items.size()) return false;
        for (int i = 0; i < _items.size(); i++) {
            if (!((Instance)_items.get(i)).isEqual((Instance)ref._items.get(i))) return false;
        }
        return true;
    }
}

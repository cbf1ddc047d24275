/*
 * Notification that carries an arbitrary object, read back through getObject.
 */
package com.lanvebex.catjdialog;

public
class CATHookupNotification extends CATNotification
{
private Object _object;
public CATHookupNotification(Object object)
{
super("Hookup Notification");
_object=object;
}
public boolean equals(Object obj)
{
// Equal to any object of the same runtime class, whatever each carries; hashCode follows the same
// rule.
return (obj.getClass()==getClass());
}
public int hashCode()
{
return getClass().hashCode();
}
public Object getObject()
{
return _object;
}
}

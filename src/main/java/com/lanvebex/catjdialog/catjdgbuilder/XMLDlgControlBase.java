package com.lanvebex.catjdialog.catjdgbuilder;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Classe de base pour les contrôles rdd.
 */
public abstract class XMLDlgControlBase implements IAdaptable, IWorkbenchAdapter, IPropertySource
{
   /**
    * Retourne la description des propriétés du contrôle.
    * @return La description des propriétés.
    */
   public abstract IPropertyDescriptor[] getControlPropertyDescriptors();

   /**
    * Retourne la valeur d'une propriété
    * @return La valeur de la propriété.
    */
   public abstract Object getControlPropertyValue(String id);

   /**
    * Définit la valeur d'une propriété du contrôle.
    */
   public abstract void setControlPropertyValue(String id, Object value);

   // INTERFACE IWorkbenchAdapter
   /**
    * Retourne le nom du contrôle.
    * @return Le nom du contrôle.
    */
   public abstract String getName();

   /**
    * Retourne l'index de l'image représentant le contrôle.
    * @return L'index de l'image de représentation du contrôle.
    */
   public abstract int getImageNumber();

   /**
    * @see org.eclipse.core.runtime.IAdaptable#getAdapter(Class)
    */
   public Object getAdapter(Class adapter)
   {
      // The adapter classes are resolved lazily and cached in static fields, then compared by
      // identity.
      if (adapter == (iWorkbenchAdapterClass == null
         ? (iWorkbenchAdapterClass = loadClass("org.eclipse.ui.model.IWorkbenchAdapter"))
         : iWorkbenchAdapterClass)) //$NON-NLS-1$
      {
         return this;
      }
      if (adapter == (iPropertySourceClass == null
         ? (iPropertySourceClass = loadClass("org.eclipse.ui.views.properties.IPropertySource"))
         : //$NON-NLS-1$ 
      iPropertySourceClass))
      {
         return this;
      }
      // Any other adapter type is not supported and yields null.
      return null;
   }

   /**
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getChildren(Object)
    */
   public Object[] getChildren(Object o)
   {
      return new Object[0];
   }

   /**
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getImageDescriptor(Object)
    */
   public ImageDescriptor getImageDescriptor(Object object)
   {
      // An image number of -1 means no plugin image is used; the subclass's own descriptor is
      // returned, which is null by default.
      if (getImageNumber() == -1)
         return getImageDescriptor();
      return XMLDlgPlugin.getImageDescriptor(getImageNumber());
   }

   /**
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getLabel(Object)
    */
   public String getLabel(Object o)
   {
      return getName();
   }

   /**
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(Object)
    */
   public Object getParent(Object o)
   {
      return getParent();
   }

   /**
    * @see org.eclipse.ui.model.IWorkbenchAdapter#getParent(Object)
    */
   public abstract XMLDlgComposite getParent();

   // INTERFACE IPropertySource
   /**
    * @see org.eclipse.ui.views.properties.IPropertySource#getEditableValue()
    */
   public Object getEditableValue()
   {
      return null;
   }

   /**
    * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyDescriptors()
    */
   public IPropertyDescriptor[] getPropertyDescriptors()
   {
      return getControlPropertyDescriptors();
   }

   /**
    * @see org.eclipse.ui.views.properties.IPropertySource#getPropertyValue(Object)
    */
   public Object getPropertyValue(Object id)
   {
      if (id instanceof String)
         return getControlPropertyValue((String) id);
      return null;
   }

   /**
    * @see org.eclipse.ui.views.properties.IPropertySource#isPropertySet(Object)
    */
   public boolean isPropertySet(Object id)
   {
      // Reports every property as unset, so the property sheet never offers a reset.
      return false;
   }

   /**
    * @see org.eclipse.ui.views.properties.IPropertySource#resetPropertyValue(Object)
    */
   public void resetPropertyValue(Object id)
   {
   }

   /**
    * @see org.eclipse.ui.views.properties.IPropertySource#setPropertyValue(Object, Object)
    */
   public void setPropertyValue(Object id, Object value)
   {
      if (id instanceof String)
         setControlPropertyValue((String) id, value);
   }

   static Class iWorkbenchAdapterClass;
   static Class iPropertySourceClass;
   public ImageDescriptor getImageDescriptor()
   {
      return null;
   }

   /**
    * Turns a missing class into an Error, so the failure is not a checked exception for callers.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}

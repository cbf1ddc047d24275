/*
 * Edits an access control list in a dialog. A two-column table shows each entry as identity and
 * privilege. A text field and a combo box add entries, and a context menu removes entries or
 * changes their privilege. The nested Model turns ACL entries into string keys of the form
 * "<sid>;<token name>", and each edit path parses those keys back, changes the ACL, calls
 * refreshContent and sends the shared _modified notification. onCreate must run before onAdd or
 * onCommand, because it builds the model, fetches the PO from the caller's session and fills the
 * combo box.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATKeyTableModelCtxMenuEx;
import com.lanvebex.catjdialog.CATKeyTableModelTypeExCollab;
import com.lanvebex.catjdialog.CATMenuModel;
import com.lanvebex.catjdialog.CATMenuNotification;
import com.lanvebex.catjdialog.CATMessageBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATSimpleMenuModel;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATACL;
import com.lanvebex.catjsystem.CATSecurityID;
import com.lanvebex.catjsystem.CATSecurityToken;
import com.lanvebex.catjsystem.catjsypo.CATIGroup;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

public class CATACLEditor extends CATUserDialog
{
  /**
   * Text typed here is passed to Model.add, which tries it first as a user login and then as a
   * group ID.
   */
  public CATTextField _sid;
  /**
   * Its current selection is the token name used by onAdd.
   */
  public CATComboBox _st;
  /**
   * Its selected keys drive the Remove and privilege commands in onCommand.
   */
  public CATTable _list;

  public CATACLEditor()
  {
  }

  public CATACLEditor(CATDialog parent, String instance)
  {
    super(parent, instance, "ACLEditor");
  }

  public void setACL(CATACL acl)
  {
    _acl = acl;
    // _model only exists once onCreate has run; before then the ACL is kept and shown when the
    // table is bound.
    if (_model != null)
    {
      _model.refreshContent();
    }
  }

  public CATACL getACL()
  {
    return _acl;
  }

  /**
   * The names are appended to vector only when _st already exists, and vector alone feeds the
   * privilege submenu, so tokens set before the combo box exists never appear there.
   */
  public void setTokens(CATSecurityToken[] tokens)
  {
    _tokens = tokens;
    if (_st != null)
    {
      // combo box
      for (int i=0; i<tokens.length; i++)
      {
        vector.addElement(tokens[i].getName());
      }
      _st.setItems(vector.elements());
    }
  }

  public CATSecurityToken[] getTokens()
  {
    return _tokens;
  }
  
  public CATNotification getModifiedNotification()
  {
    return _modified;
  }

  public void onCreate(CATDialog caller, CATNotification notification, Object arg)
  {
    // The model is created first because the refresh below and the table binding both need it; an
    // ACL passed to setACL earlier is kept, otherwise an empty CATACL is created.
    _model = new Model(this);
    _po = caller.getSession().getPO();
    if (_acl == null)
    {
      _acl = new CATACL();
      _model.refreshContent();
    }
    _list.setKeyModel(_model);

    // Combo items stay raw token names; the translator only changes the label shown for each.
    _st.setItemTranslator(new CATACLTranslator());
    // The combo is filled from all tokens returned here, not from vector, so it can offer tokens
    // that the privilege submenu lacks.
    Enumeration enum_ = CATSecurityToken.getTokens(null);
    while (enum_.hasMoreElements())
    {
      _st.addItem(((CATSecurityToken)enum_.nextElement()).getName());
    }

    _menu = new ModelContextuel();
    _menutable = new CATSimpleMenuModel(caller, _commands2);
    _list.setToolbar(_menutable);
  }

  public void onAdd(CATDialog caller, CATNotification notification, Object arg)
  {
    // Null or empty text is ignored, so nothing is added and no message appears.
    if ((_sid.getText() != null) && (_sid.getText().length() > 0))
    {
      _model.add(_sid.getText(), _st.getSelection());
    }
  }

  public void onCommand(CATDialog caller, CATNotification notification, Object arg)
  {
    CATMenuNotification menuNotification = (CATMenuNotification)notification;
    if (menuNotification.getCommand().equals("Remove"))
    {
      String[] keys = _list.getSelectedKeys();
      if (keys != null)
      {
        for (int i=0; i<keys.length; i++)
        {
          _model.remove(keys[i]);
        }
      }
    }
    else
    {
      // Any command other than Remove is treated as a token name chosen from the privilege
      // submenu.
      String[] keys = _list.getSelectedKeys();
      if(keys != null)
      {
        for(int i =0;i < keys.length;i++)
        {
          String key = keys[i];
          // Keys come from getKeys, so the first part is the sid and the second the current token
          // name; only sids that getUserFromID resolves to a user are changed, and group entries
          // are left as they are.
          StringTokenizer st = new StringTokenizer(key, ";");
          String objectID = st.nextToken();
          String name = st.nextToken();
          CATIUser user = _po.getUserFromID(objectID);                 
          for(int j=0;j<vector.size();j++)
          {
            if(menuNotification.getCommand().equals((String)vector.elementAt(j)) && user !=null)
            {
              // The old token is removed before the new one is added, so the user keeps a single
              // entry; if the current name no longer resolves to a token, nothing changes.
              CATSecurityToken old = CATSecurityToken.get(name);
              CATSecurityToken st2 = CATSecurityToken.get((String)vector.elementAt(j));
              if(old != null)
              {
                _acl.remove(user,old);
                _acl.add(user, st2);
                _model.refreshContent();
                sendNotification(_modified);
              }
            }
          }
        }
      } 
    }
    // The selection is cleared after each command, even when nothing changed.
    _list.setSelectedKeys(null);
  }

  private class ModelContextuel implements CATMenuModel
  {
    public ModelContextuel()
    {
    }
    
    public String getItemIcon(String item, Object arg)
    {
      return null;
    }
    
    public String getItemLabel(String item, Object arg)
    {
      // For example, "_sub_Change Privileges" becomes "Change_Privileges", which serves as both
      // the NLS key and the fallback label.
      if ((item != null) && item.startsWith("_sub_"))
      {
        item = item.substring(5).replace(' ', '_');
        return getNLS(item, item);
      }
      else
      {
        item = item.replace(' ', '_');
        return getNLS(item, item);
      }
    }
    
    public Enumeration getItems(String item, Object arg)
    {
      Vector vector = new Vector();
      // The root menu is Remove, a separator and the privilege submenu, whose items are the token
      // names held in the editor's vector.
      if (item == null)
      {
        vector.addElement("Remove");
        vector.addElement("$$$separator$$$");
        vector.addElement("_sub_Change Privileges");
      }
      else if (item.equals("_sub_Change Privileges"))
      {
        // The local vector shadows the editor's field, so the outer list is reached through
        // CATACLEditor.this.
        for (int i=0; i<CATACLEditor.this.vector.size(); i++)
        {
          vector.addElement((String)CATACLEditor.this.vector.elementAt(i));
        }
      }
      return vector.elements();
    }
    
    public boolean isSubMenu(String item, Object arg)
    {
      if ((item != null) && item.startsWith("_sub_"))
      {
        return true;
      }
      else
        return false;
    }
    
    public boolean isCheckBox(String item, Object arg)
    {
      return false;
    }
    
    public boolean isChecked(String item, Object arg)
    {
      return false;
    }
  }

  /**
   * Adapts the editor's ACL to the key table, reading _acl, _po and _list through the editor
   * reference, so it works only after onCreate has set _po.
   */
  private static class Model extends CATKeyTableModel implements CATKeyTableModelCtxMenuEx, CATKeyTableModelTypeExCollab
  {
    private Model(CATACLEditor editor)
    {
      _editor = editor;
    }

    public int getKeyCount()
    {
      // Counts by walking the whole enumeration on each call; a null enumeration counts as zero.
      Enumeration enum_ = _editor._acl.getEntries();
      int i = 0;
      while ((enum_ != null) && enum_.hasMoreElements())
      {
        enum_.nextElement();
        i++;
      }
      return i;
    }

    public int getType(String key, int col)
    {
      if(col == 0)
      {
        // Column 0 is text when the part of the key between the first ':' and the first ';' is a
        // known login (for "a:bob;Read" the test uses "bob"); otherwise it is typed as an image.
        if ((key!= null) && (key.indexOf(";")>=0) && (key.indexOf(":")>=0) && (_editor._po.getUserFromLogin(key.substring(key.indexOf(":") + 1, key.indexOf(";"))) !=null))
        {
          return tSTRING;
        }
        else
        {
          return tIMAGE;
        }
      }
      else
      {
        return tSTRING;
      }
    }

    // keys have the form "<sid>;<token name>"
    public void getKeys(int start, String[] keys)
    {
      int i;
      int j = 0;

      Enumeration enum_ = _editor._acl.getEntries();
      // Skips the first start entries, then fills keys in enumeration order, leaving slots
      // untouched once entries run out; with 5 entries, start 3 and keys.length 4, only keys[0]
      // and keys[1] are set.
      for (i=0; i<start; i++)
      {
        if ((enum_ != null) && enum_.hasMoreElements())
        {
          enum_.nextElement();
        }
        else
        {
          return;
        }
      }
      for (i=0; i<keys.length; i++)
      {
        if ((enum_ != null) && enum_.hasMoreElements())
        {
          CATACL.Entry entry = (CATACL.Entry)enum_.nextElement();
          keys[j] = new StringBuffer().append(entry._sid).append(";").append(entry._st.getName()).toString();
        }
        else
        {
          return;
        }
        j++;
      }
    }
    
    public int getColumnCount()
    {
      return 2;
    }

    public String getImage(String key, int col)
    {
      return "icons/small/I_CMD_I3CPublicGroup.gif";
    }

    public String getColumnTitle(int col)
    {
      if (col == 0)
      {
        return _editor._list.getNLS("SIDLabel.Title", "Identity");
      }
      else if (col == 1)
      {
        return _editor._list.getNLS("STLabel.Title", "Privileges");
      }
      else
      {
        return null;
      }
    }

    public String getCell(String key, int col)
    {
      StringTokenizer st = new StringTokenizer(key, ";");
      // A key with fewer than two ';'-separated parts yields null in every column.
      if (st.countTokens() > 1)
      {
        String objectID = st.nextToken();
        String name = st.nextToken();
        if (col == 0)
        {
          CATIUser user = _editor._po.getUserFromID(objectID);
          if(user == null)
          {
            // Sids that are not users, such as groups, are shown as their raw ID.
            return objectID;
          }
          else
          {
            return user.getName();
          }
        }
        else if (col == 1)
        {
          return _editor._list.getNLS(name, name);
        }
        else
        {
          return null;
        }
      }
      else
      {
        return null;
      }
    }

    public boolean isALiveName(String key, int col)
    {
      if (col == 0)
      {
        // This uses the same test as getType, so a cell is a live name exactly when it is typed as
        // text.
        if ((key!= null) && (key.indexOf(";")>=0) && (key.indexOf(":")>=0) && (_editor._po.getUserFromLogin(key.substring(key.indexOf(":") + 1, key.indexOf(";"))) !=null))
        {
          return true;
        }
        else
        {
          return false;
        }
      }
      else
      {
        return false;
      }
    }

    public int getRenderType(String key, int col)
    {
      return 0;
    }

    public CATMenuModel getContextualMenu(String key, int col)
    {
      return _editor._menu;
    }

    public void add(String sid, String stName)
    {
      // The first existing entry with the user's ID is removed before the new token is added, so
      // adding again replaces the privilege rather than stacking; an unknown token name for a
      // known user does nothing and shows no message.
      CATSecurityID user = _editor._po.getUserFromLogin(sid);
      if (user != null)
      {
        CATSecurityToken st = CATSecurityToken.get(stName);
        if (st != null)
        {
          Enumeration enum_ = _editor._acl.getEntries();
          while (enum_.hasMoreElements())
          {
            CATACL.Entry entry = (CATACL.Entry)enum_.nextElement();
            if (entry._sid.equals(user.getID()))
            {
              _editor._acl.remove(user, entry._st);
              break;
            }
          }
          _editor._acl.add(user, st);
          refreshContent();
          _editor.sendNotification(CATACLEditor._modified);
        }
      }
      else
      {
        // Otherwise sid must match a group ID exactly; the error box appears when no group
        // matches, or when the matching group's token name is unknown.
        Enumeration enum1 = _editor._po.getGroups();
        while(enum1.hasMoreElements())
        {
          CATIGroup group = (CATIGroup)enum1.nextElement();
          if(group.getID().compareTo(sid)==0)
          {
            CATSecurityToken st = CATSecurityToken.get(stName);
            if (st != null)
            {
              Enumeration enum_ = _editor._acl.getEntries();
              while (enum_.hasMoreElements())
              {
                CATACL.Entry entry = (CATACL.Entry)enum_.nextElement();
                if (entry._sid.equals(group.getID()))
                {
                  _editor._acl.remove(group, entry._st);
                  break;
                }
              }
              _editor._acl.add(group, st);
              refreshContent();
              _editor.sendNotification(CATACLEditor._modified);
              return;
            }
          }
        }
        CATDocumentManager.getDocumentManager(_editor._list).MessageBox("Unknown user", new StringBuffer().append("User [").append(sid).append("] not found").toString(), CATMessageBox.ERROR);
      }
    }

    public void remove(String key)
    {
      StringTokenizer st = new StringTokenizer(key, ";");
      String objectID = st.nextToken();
      String name = st.nextToken();
      // Only keys whose sid resolves to a user are removed; keys for groups or unknown IDs leave
      // the ACL unchanged.
      CATIUser user = _editor._po.getUserFromID(objectID);
      if (user != null)
      {
        CATSecurityToken st1 = CATSecurityToken.get(name);
        if (st1 != null)
        {
          _editor._acl.remove(user, st1);
          refreshContent();
          _editor.sendNotification(CATACLEditor._modified);
        }
      }
    }

    private CATACLEditor _editor;
  }
  /**
   * Holds the token names added by setTokens; it supplies the privilege submenu items and lets
   * onCommand recognise privilege commands.
   */
  private Vector vector = new Vector();
  private CATACL _acl;
  private Model _model;
  private CATPO _po;
  private ModelContextuel _menu;
  private CATMenuModel _menutable;
  private CATSecurityToken[] _tokens;

  /**
   * Static, so every editor sends this same notification instance, which getModifiedNotification
   * returns.
   */
  private static CATNotification _modified = new CATNotification("CATACLEditor.Modified");

  private static String[] _commands2 =
          {
            "Remove"
          };
}

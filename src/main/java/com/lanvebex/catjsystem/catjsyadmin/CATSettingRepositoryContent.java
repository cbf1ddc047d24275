/*
 * Backs an admin table that lists and edits the attributes of one settings repository.
 * onDocumentChanged reads the frame's document to pick the environment, user and repository,
 * builds or reuses a CATSetting manager, then calls update(). update() copies each attribute's
 * name, type, lock and value into four parallel arrays indexed by row. The table reads those
 * arrays through getKeys, getKeyCount, getCell and getState, with the row number as a string key.
 * The edit handlers change the repository through the manager and then call update() again, so the
 * arrays follow the repository. Until onDocumentChanged has produced a manager, update() does
 * nothing and the arrays stay null.
 */
package com.lanvebex.catjsystem.catjsyadmin;

import com.lanvebex.catjdialog.CATCellSelection;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATKeyTableModel;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATMessageBox;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATSystemException;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;

public class CATSettingRepositoryContent extends CATKeyTableModel
{
  private CATSetting _manager = null;
  private String _envName;
  private String _userName;
  private String _repositoryName;
  private String _managerEnvName;
  private String _managerUserName;
  /**
   * These four arrays are parallel: index i is table row i. update() replaces them whole. When the
   * repository returns no attributes, only _names and _values are set to null, so getKeyCount
   * reports 0.
   */
  private String _names[];
  private String _values[];
  private int _types[];
  private int _locks[];
  /**
   * getCell uses an attribute's type code directly as the index into this array, and index 0 is
   * never filled. onCellSelect maps the same codes through the CATSetting constants instead.
   */
  private static String _attributeNames[] = new String[9];
  static 
  {
    _attributeNames[1] = "string";
    _attributeNames[2] = "integer";
    _attributeNames[3] = "float";
    _attributeNames[4] = "double";
    _attributeNames[5] = "short";
    _attributeNames[6] = "boolean";
    _attributeNames[7] = "long";
    _attributeNames[8] = "xml";
  }

   public CATTable   _Content;
   public CATFrame   _Frame;
   /**
    * _Name, _Value, _ComboType and _ComboLock form the edit panel: onCellSelect fills them from a
    * row and onSet reads them back.
    */
   public CATTextField   _Name;
   public CATLabel   _Title;
   public CATTextField   _Value;
   public CATTextField   _Type;
   public CATComboBox   _ComboType;
   public CATComboBox   _ComboLock;

  public void onDocumentChanged(CATDialog d, CATNotification n, Object o)
  {
      // document is expected as "environment/user/repository"
      String document = CATDocumentManager.getDocument(_Frame);
      // The inner indexOf starts searching just past the first slash, so the test passes only when
      // a second slash exists. For example, "a/b/c" finds slash 1, then slash 3, but "env/bob"
      // gives -1 and falls back to the defaults.
      if ((document != null) && (document.indexOf('/', document.indexOf('/') + 1) >= 0))
      {
      // The document is split at its first two slashes. For example, "env/bob/Repo" gives env, bob
      // and Repo. With fewer than two slashes, the defaults below are used.
      _envName = document.substring(0, document.indexOf('/'));
      document = document.substring(document.indexOf('/') + 1);
      _userName = document.substring(0, document.indexOf('/'));
      // Everything after the second slash is the repository, further slashes included:
      // "env/bob/a/b" gives repository "a/b".
      _repositoryName = document.substring(document.indexOf('/') + 1);
      }
      else
      {
      _envName = "default";
      _userName = "Administrator";
      _repositoryName = "Test";
      }
      // The manager is built again whenever the environment or user differs from the one it was
      // built for. A document with the same environment and user keeps it, and only the repository name changes.
      if ((_manager == null) || !_envName.equals(_managerEnvName) || !_userName.equals(_managerUserName))
      {
        try
        {
        CATEnvironment env = new CATEnvironment(_envName);
      // The user name is put into the environment before the manager is created from it, which is
      // why a change of user needs a new manager.
      env.substitute("%USER%", _userName);
      _manager = new CATSetting(env, false);
      // The environment and user are recorded only after the manager was created, so a failed
      // attempt is retried on the next document change.
      _managerEnvName = _envName;
      _managerUserName = _userName;
      }
      catch (CATSystemException e)
      {
        // If creation fails, _manager is left null. update() then returns early, and the table keeps
        // whatever arrays it had before.
        _manager = null;
        new CATMessageBox(_Frame, "Init failed");
      }
      }
      // The arrays are reloaded before the table is handed this model, so it draws the new
      // repository.
      update();
      _Title.setTitle(_envName + " / " + _userName + " / " + _repositoryName);
      _Content.setKeyModel(this);
  }
/**
 * Select
 */
   public void onCellSelect(CATDialog d, CATNotification n, Object o)
  {
   CATCellSelection sel = ((CATTable)d).getSelection();
   // A selection past the end of the current arrays is ignored.
   if (sel._row >= _names.length)
   {
    return;
   }
   if (sel._column==2)
   {
    // A click in the lock column computes 1 minus the lock, swapping 0 and 1. The new value then
    // sets the lock combo and, through onSet, is written back.
    _locks[sel._row] = 1 - _locks[sel._row];
   }
   _Name.setText(_names[sel._row]);
   _Value.setText(_values[sel._row]);
   // A code matching none of the constants selects "unknown type". onSet matches no branch for
   // that text, so setting such a row writes nothing.
   String type = null;
    if (_types[sel._row] == CATSetting.AttributeTypeString)
     {
      type = "string";
     }
     else if (_types[sel._row] == CATSetting.AttributeTypeInteger)
     {
      type = "integer";
     }
     else if (_types[sel._row] == CATSetting.AttributeTypeFloat)
     {
      type = "float";
     }
     else if (_types[sel._row] == CATSetting.AttributeTypeDouble)
     {
      type = "double";
     }
     else if (_types[sel._row] == CATSetting.AttributeTypeShort)
     {
      type = "short";
     }
     else if (_types[sel._row] == CATSetting.AttributeTypeBoolean)
     {
      type = "boolean";
     }
     else if (_types[sel._row] == CATSetting.AttributeTypeLong)
     {
      type = "long";
     }
     else if (_types[sel._row] == CATSetting.AttributeTypeXML)
     {
      type = "xml";
     }
     else
     {
      type = "unknown type";
     }
   _ComboType.setSelection(type);
   if (_locks[sel._row] !=CATSetting.AttributeNotLocked)
   {
    _ComboLock.setSelection("true");
   }
   else
   {
    _ComboLock.setSelection("false");
   }

   // onSet reads the edit fields, so it must run after they are filled from this row; otherwise it
   // would write the previous row's name and value.
   if (sel._column==2)
   {
    onSet(null, null, null);
   }
   _Content.getKeyModel().refreshContent();
 }
 /**
 * Close
 */
   public void onClose(CATDialog d, CATNotification n, Object o)
  {
     CATDocumentManager.getDocumentManager(_Frame).unstack();
  }
/**
 * Refresh
 */
   public void onRefresh(CATDialog d, CATNotification n, Object o)
  {
       update();
  }
/**
 * Save
 */
   public void onSave(CATDialog d, CATNotification n, Object o)
  {
   try
   {
    // The repository is saved, then reloaded by update() whether or not the save succeeded.
    if (_manager != null)
     _manager.saveRepo(_repositoryName);
   }
   catch (CATSettingException e)
   {
    new CATMessageBox(_Frame, "Save Failed");
   }
   update();
  }
/**
 * Reset
 */
   public void onReset(CATDialog d, CATNotification n, Object o)
  {
   try
   {
      // After the reset, update() shows whatever the repository holds.
      if (_manager != null)
       _manager.resetRepo(_repositoryName);
   }
   catch (CATSettingException e)
   {
    new CATMessageBox(_Frame, "Reset Failed");
   }
   update();
  }
/**
 * Set
 */
   public void onSet(CATDialog d, CATNotification n, Object o)
  {
   try
   {
    // Returning here also skips the update() at the end of the method.
    if (_manager == null)
     return;
    String name = _Name.getText();
    String type = _ComboType.getSelection();
    String value = _Value.getText();
    int lock;
    if (_ComboLock.getSelection().equals ("true"))
     lock = CATSetting.AttributeLocked;
    else
     lock = CATSetting.AttributeNotLocked;
    // The combo text picks the typed setter. Bad numeric text, such as "12x" for integer, throws
    // NumberFormatException, which is swallowed: nothing is written, and update() shows the old
    // value. For boolean, any text other than "true" (any case) stores false. XML text is turned
    // into bytes with the platform default charset.
    if (type.equals ("string"))
     _manager.setString(_repositoryName, name, value, lock);
    else if (type.equals ("integer"))
     _manager.setInt(_repositoryName, name, Integer.parseInt(value), lock);
    else if (type.equals ("float"))
     _manager.setFloat(_repositoryName, name, new Float (value).floatValue(), lock);
    else if (type.equals ("double"))
     _manager.setDouble(_repositoryName, name, new Double (value).doubleValue(), lock);
    else if (type.equals ("short"))
     _manager.setShort(_repositoryName, name, Short.parseShort(value), lock);
    else if (type.equals ("boolean"))
     _manager.setBoolean(_repositoryName, name, "true".equalsIgnoreCase(value), lock);
    else if (type.equals ("long"))
     _manager.setLong(_repositoryName, name, Long.parseLong(value), lock);
    else if (type.equals ("xml"))
     _manager.setXML(_repositoryName, name, value.getBytes(), lock);
   }
   catch (CATSettingException e)
   {
    new CATMessageBox(_Frame, "SetFailed");
   }
   catch (NumberFormatException e)
   {
   }
   update();
  }
/**
 * Delete
 */
   public void onDelete(CATDialog d, CATNotification n, Object o)
  {
   try
   {
    if (_manager != null)
     _manager.delete(_repositoryName, _Name.getText(), 1);
   }
   catch (CATSettingException e)
   {
    new CATMessageBox(_Frame, "Delete Failed");
   }
   _Name.setText("");
   _Value.setText("");
   update();
  }

  private void update()
  {
   try
   {
    if (_manager == null)
    {
      return;
    }
    // Each value is read back through the getter for its type. The last argument is the fallback
    // given to that getter, for example "unknown", 0, 1 for short or true.
    CATSetting.CATAttribute[] attrs = _manager.getAttributes(_repositoryName);
      if (attrs == null)
      {
        _values = null;
        _names = null;
      refreshContent();
      return;
      }
    int count = attrs.length;
    // New arrays are allocated each time. If a getter throws partway through, the fields already
    // hold the partly filled arrays, and the early return in the catch skips refreshContent.
    _values = new String[count];
    _names = new String[count];
    _types = new int[count];
    _locks = new int[count];
   for (int i=0; i<count; i++)
   {
    _names[i] = attrs[i]._name;
    _types[i] = attrs[i]._type;
    _locks[i] = attrs[i]._lock;

     if (_types[i] == CATSetting.AttributeTypeString)
     {
      _values[i] = _manager.getString(_repositoryName, attrs[i]._name, "unknown");
     }
     else if (_types[i] == CATSetting.AttributeTypeInteger)
     {
      _values[i] = new Integer (_manager.getInt(_repositoryName, attrs[i]._name, 0)).toString();
     }
     else if (_types[i] == CATSetting.AttributeTypeFloat)
     {
      _values[i] = new Float (_manager.getFloat(_repositoryName, attrs[i]._name, 0)).toString();
     }
     else if (_types[i] == CATSetting.AttributeTypeDouble)
     {
      _values[i] = new Double (_manager.getDouble(_repositoryName, attrs[i]._name, 0)).toString();
     }
     else if (_types[i] == CATSetting.AttributeTypeShort)
     {
      _values[i] = new Short (_manager.getShort(_repositoryName, attrs[i]._name, (short) 1)).toString();
     }
     else if (_types[i] == CATSetting.AttributeTypeBoolean)
     {
      _values[i] = new Boolean (_manager.getBoolean(_repositoryName, attrs[i]._name, true)).toString();
     }
     else if (_types[i] == CATSetting.AttributeTypeLong)
     {
      _values[i] = new Long (_manager.getLong(_repositoryName, attrs[i]._name, 0)).toString();
     }
     else if (_types[i] == CATSetting.AttributeTypeXML)
     {
      // An empty array is the fallback. The bytes are decoded with the platform default charset.
      byte[] b = new byte[0];
      b = _manager.getXML(_repositoryName, attrs[i]._name, b);
      _values[i] = new String (b);
     }
     else
     {
      _values[i] = " unknown value";
     }
   }
   }
   catch (CATSettingException e)
   {
    new CATMessageBox(_Frame, "Init failed");
    return;
   }
   refreshContent();
 }

   public String getCell(String key, int column)
   {
        // The key is the row number that getKeys produced. The null check comes before the column
        // check, so an empty model yields "" for every cell.
        int row = Integer.parseInt(key);
        if ((_names == null) || (_types == null) || (_locks == null))
      {
        return "";
      }
      if (column >= getColumnCount())
        return "invalid column: "+column;
      if (row >= _names.length)
        return "invalid row: "+row;
      // Columns are 0 name, 1 type, 2 lock (drawn as a checkbox, so its text is empty) and 3
      // value.
      if (column == 2)
     {
      return "";
     }
      else if (column == 1)
    {
      return _attributeNames[_types[row]];
    }
      else if (column == 3)
    {
      return _values[row];
    }
      else if (column == 0)
    {
      return _names[row];
    }
     return new String("invalid");
  }

  public boolean getState(String row, int col)
  {
        int ro = Integer.parseInt(row);
    // The column is ignored: any lock other than AttributeNotLocked shows as checked.
    return (_locks[ro] == CATSetting.AttributeNotLocked) ? false : true;
  }

  /**
   * sets the state of a cell
   */

  public void setState(String row, int col, boolean value)
  {
            int ro = Integer.parseInt(row);
    // Only the in-memory lock changes here; nothing reaches the manager until onSet runs.
    _locks[ro] = value ? CATSetting.AttributeLocked : CATSetting.AttributeNotLocked;
  }

  public void getKeys(int min, String[] targetarray)
  {
    int i;

    // Keys are consecutive row numbers starting at min: min 10 with an array of 3 gives "10",
    // "11", "12", which getCell and getState parse back.
    for (i=0;i<targetarray.length;i++)
    {
      targetarray[i] = Integer.toString(i+min);
    }
  }

  public String getLink(int row, int col)
  {
    return null;
  }

  public int getColumnCount()
  {
      return 4;
  }

  public String getColumnTitle( int col )
  {
    if (col == 0)
    {
     // The second argument is the text used when getNLS has no entry for the key.
     return _Frame.getNLS("Column.Name", "Name");
    }
      else if (col == 3)
    {
      return _Frame.getNLS("Column.Value", "Value");
    }
     else if (col == 2)
     {
      return _Frame.getNLS("Column.Lock", "Lock");
     }
        else if (col == 1)
     {
      return _Frame.getNLS("Column.Type", "Type");
     }
     else
       return "unknown";
  }

  public String getImage(int row, int column)
  {
      // Every cell gets the same image, whatever its row or column.
      return "Folder.gif";
  }

  public int getKeyCount()
  {                                                                
     if (_names == null)
      return 0;
      return _names.length;  // number of elements in the key list
  }

  // the lock column is shown as a checkbox, the others as text
  public int getType(String row, int col)
  {
    if (col == 2)
      return tCHECK;
   else
     return tSTRING;
  }
}

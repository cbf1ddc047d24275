/*
 * Translates between tree node keys (or root-to-node key paths) and path strings that name the
 * same nodes by their labels. A path string lists each level's label from the root down, separated
 * by ';', and puts '#n#' before a label when n earlier siblings share that label. The four public
 * methods map arrays one element at a time through the private helpers. They return null as soon
 * as one element fails. Starting from a bare key, the code first climbs father links to rebuild
 * the key path, so the model must be able to report a node's father.
 */
package com.lanvebex.catjdialog.odt;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATKeyPathTreeModel;
import com.lanvebex.catjdialog.CATKeyTreeModelFatherEx;
import com.lanvebex.catjdialog.CATKeyTreeModelWrapper;
import com.lanvebex.catjdialog.CATTree;
import com.lanvebex.catjdialog.CATTreeModelWrapper;
import com.lanvebex.catjdialog.CATTreeNodeInfo;
import com.lanvebex.catjsystem.CATUtilities;

import java.util.StringTokenizer;
import java.util.Vector;

public class CATTreePathDriver
  implements CATIKeyRecordDriver,
             CATIKeyPathRecordDriver {


   /**
    * Each key becomes a path string by way of its rebuilt key path; if a single key yields no
    * string, the whole result is null rather than a partial array.
    */
   public Object[] getCriteriasFromKeys(String[] args,
                                        CATDialog d,
                                        String[] keys) throws Exception {
      String result[] = new String[keys.length];
      for (int I=0;I<keys.length;I++) {
         result[I] = getUniquePathToKey((CATTree)d,keys[I]);
         if (result[I] == null)
            return null;         
      }
      return (Object[])result;
   }

   /**
    * Resolves each path string back to a key path and keeps only its last key, the node itself;
    * every criterion is cast to String.
    */
   public String[] getKeysFromCriterias(String[] args,
                                        CATDialog d,
                                        Object[] criterias) throws Exception {
      String[] keys = new String[criterias.length];
      for (int I=0;I<criterias.length;I++) {
         String[] path = getKeyPathFromUniquePath((CATTree)d,(String)criterias[I]);
         if ((path==null)||(path.length == 0))
            return null;
         keys[I] = path[path.length-1];
      }
      return keys;
   }


   /**
    * Works like the key variant, but the caller supplies each root-to-node key path, so no father
    * lookup is done.
    */
   public Object[] getCriteriasFromKeyPaths(String[] args,
                                            CATDialog d,
                                            String[][] keyPath) throws Exception {
      
      String result[] = new String[keyPath.length];
      for (int I=0;I<keyPath.length;I++) {
         result[I] = getUniquePathToKeyPath((CATTree)d,keyPath[I]);
         if (result[I] == null)
            return null;         
      }
      return (Object[])result;
   }

   /**
    * Any path string that resolves to null or to an empty array makes the whole answer null.
    */
   public String[][] getKeyPathsFromCriterias(String[] args,
                                              CATDialog d,
                                              Object[] criterias) throws Exception {
      String[][] keys = new String[criterias.length][];
      for (int I=0;I<criterias.length;I++) {
         keys[I] = getKeyPathFromUniquePath((CATTree)d,(String)criterias[I]);
         if ((keys[I]==null)||(keys[I].length == 0))
            return null;
      }
      return keys;
   }

   private static String getUniquePathToKey(CATTree tree, String key) throws Exception {
      return getUniquePathToKeyPath(tree,getKeyPathFromKey(tree,key));
   }

   /**
    * Guards against father links that loop: climbing throws once a 31st key would be added, so
    * nodes deeper than 30 levels are rejected.
    */
   private static int MAXDEPTH = 30;

   private static String[] getKeyPathFromKey(CATTree tree, String key) throws Exception {
      String currentKey = key;
      int depth = 0;

      CATKeyPathTreeModel treeModel = tree.getKeyPathModel();

      // Key-based models can be climbed only if they expose getFatherKey; node-based models are
      // accepted, and any other model yields null.
      if ((treeModel instanceof CATKeyTreeModelWrapper) &&
          !(((CATKeyTreeModelWrapper)treeModel).getKeyTreeModel() instanceof CATKeyTreeModelFatherEx))
         throw new Exception("CATTreePathDriver: Tree "+tree+" does not support 'Path' RecordDriver " +
                             "(model is a CATKeyTreeModel and does not implement CATKeyTreeModelFatherEx).");
      else if ((treeModel instanceof CATTreeModelWrapper) ||
          (treeModel instanceof CATKeyTreeModelWrapper)) {
         // ok
      }
      else
         return null;

   
      Vector path = new Vector();
      // Climbs toward the root, prepending each key, until the father lookup returns null; e.g.
      // key C with father B, whose father is A, gives [A, B, C].
      while (currentKey != null) {
         depth++;
         if (depth>MAXDEPTH) {
            throw new Exception("CATTreePathDriver: failed to get path from key '"+key+"': maxdepth reached");
         }
         path.insertElementAt(currentKey,0);
         String fatherKey = null;

         if (treeModel instanceof CATKeyTreeModelWrapper) {
            fatherKey = ((CATKeyTreeModelFatherEx)((CATKeyTreeModelWrapper)treeModel).getKeyTreeModel()).getFatherKey(currentKey);
         }
         else if (treeModel instanceof CATTreeModelWrapper) {
            CATTreeModelWrapper model = (CATTreeModelWrapper)treeModel;
            fatherKey = model.node2Key(model.getTreeModel().getFather(model.key2Node(currentKey)));
         }

         currentKey = fatherKey;
      }
      String[] result = new String[path.size()];
      path.copyInto(result);
      return result;
   }

   private static String getUniquePathToKeyPath(CATTree tree, String[] path) {
      CATKeyPathTreeModel treeModel = tree.getKeyPathModel();

      StringBuffer result = new StringBuffer();
      for (int I=1;I<=path.length;I++) {
         String[] partialPath = new String[I];
         System.arraycopy(path,0,partialPath,0,I);
         String strKey =  treeModel.getNodeInfo(tree,partialPath,false).getLabel();
         // Number of earlier siblings with the same label, written by encodeLabel as an index prefix.
         int p = 0;
         if (I>1) {
            String[] parentPath = new String[I-1];
            System.arraycopy(path,0,parentPath,0,I-1);
            String[] children = treeModel.getNodeInfo(tree,parentPath,true).getChildrenKeys();
            String[] childPath = new String[I];
            System.arraycopy(parentPath,0,childPath,0,I-1);
            // Walks the parent's children in order up to this node's own key, counting those with
            // the same label; e.g. sibling labels [A, B, A] with the path ending at the third
            // child give p = 1 and the segment '#1#A'.
            for (int J=0;(children!=null)&&(J<children.length)&&!children[J].equals(path[I-1]);J++) {
               childPath[I-1] = children[J];
               if (treeModel.getNodeInfo(tree,childPath,false).getLabel().equals(strKey))
                  p++;
            }
         }

         if (I>1) {
            result.append(separatorChar);
         }
         result.append(encodeLabel(strKey,p));
     }
      return result.toString();
   }

   private static String[] getKeyPathFromUniquePath(CATTree tree, String upath) throws Exception {
      CATKeyPathTreeModel treeModel = tree.getKeyPathModel();

      // StringTokenizer drops empty tokens, so leading or doubled separators are skipped rather
      // than read as empty labels.
      StringTokenizer st = new StringTokenizer(upath, String.valueOf(separatorChar));
      if (!st.hasMoreTokens())
         throw new Exception("CATTreePathDriver: empty path!");


      StringBuffer path = new StringBuffer();

      LabelAndIndex subKey = decodeLabel(st.nextToken());

      // The first segment always resolves to the model's root key; child keys are requested only
      // when more segments follow.
      String[] keyPath = new String[] { treeModel.getRootKey(tree) };
      CATTreeNodeInfo nodeInfo = treeModel.getNodeInfo(tree,keyPath,st.hasMoreTokens());

      // A root label mismatch only warns, and only when the root is displayed; resolution goes on
      // from the actual root.
      if (tree.getDisplayRoot() && !nodeInfo.getLabel().equals(subKey._label)) {
         if (tree.getReplaySupport() != null)
            tree.getReplaySupport().printTrace("Warning: first recorded node ("+subKey._label+") doesn't match actual root label ("+nodeInfo.getLabel()+")");
         else
            System.out.println("Warning: first recorded node ("+subKey._label+") doesn't match actual root label ("+nodeInfo.getLabel()+")");
      }

      path.append(subKey._label);

      while (st.hasMoreTokens()) {
         subKey = decodeLabel(st.nextToken());

         String[] children = nodeInfo.getChildrenKeys();
         if (children == null || children.length == 0)
            throw new Exception("CATTreePathDriver: the current node ("+path.toString()+") has no child.");
   
         int index = 0;
         String[] childKeyPath = null;
      
         // building an array that will be used to specify path to children
         childKeyPath = new String[keyPath.length+1];
         System.arraycopy(keyPath,0,childKeyPath,0,keyPath.length);
         // Cleared so that it stays null, and triggers the not-found exception, when no child
         // matches.
         keyPath = null;
      
         // Counts same-label children in order and takes the one whose count equals the decoded
         // index, matching how the index was produced; e.g. index 1 picks the second child
         // labelled A.
         for (int J = 0;J<children.length;J++) {
            childKeyPath[childKeyPath.length-1] = children[J];

            if (treeModel.getNodeInfo(tree,childKeyPath,false).getLabel().equals(subKey._label)) {
               if (index == subKey._index) {
                  keyPath = childKeyPath;
                  path.append(separatorChar);
                  path.append(subKey._label);
                  if (st.hasMoreTokens()) {
                     nodeInfo = treeModel.getNodeInfo(tree,keyPath,true);
                  }
                  break;
               }
               ++index;
            }
         }
         if (keyPath == null)
            throw new Exception("CATTreePathDriver: child '"+subKey._label+"' was not found among '"+path.toString()+"' children");
      }
      return keyPath;
   }

   /**
    * The separator, the index marker and the escape character '!'; encoderTab pairs each with the
    * character passed to CATUtilities.encode and decode.
    */
   private static char separatorChar = ';';
   private static char indexChar = '#';
   private static char specialChar = '!';
   private static char[][] encoderTab = {{specialChar,specialChar},
                                         {separatorChar,','},
                                         {indexChar,indexChar}};
   

   private static class LabelAndIndex {
      String _label;
      int _index = 0;
   }

   /**
    * A zero index writes no prefix, so a unique label and the first of several same-label siblings
    * look the same; e.g. label B with index 2 gives '#2#B'.
    */
   private static String encodeLabel(String label, int i) {
      String result = CATUtilities.encode(specialChar,encoderTab,label);
      if (i != 0)
         result = ""+indexChar+i+indexChar+result;
      return result;
   }

   private static LabelAndIndex decodeLabel(String key) {
      LabelAndIndex result = new LabelAndIndex();
      String current = null;

      // Characters are read up to the next '#' without checking that they are digits; e.g.
      // '#12#Foo' gives index 12 and label 'Foo', and '#3#' gives index 3 and an empty label.
      if ((key.length() > 0) && (key.charAt(0) == indexChar)) {
         int I;
         // read the decimal index written between two index chars
         for (I=1;I<key.length();I++) {
            char c = key.charAt(I);
            if (c == indexChar)
               break;
            result._index = result._index*10+c-'0';
         }
         if ((I+1) < key.length())
            current = key.substring(I+1);
         else
            current = "";
      }
      else
         current = key;
   
      result._label = CATUtilities.decode(specialChar,encoderTab,current);
      return result;
   }

}

package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATUtilities;

import java.util.StringTokenizer;

public class CATTreeRecordSupport {

        // number of levels to go down the tree before
        // considering we got stuck in an endless loop
        private static int _maxDepth = 30;

        private static char separatorChar = ';';
        private static char indexChar = '#';
        private static char specialChar = '!';

        private static char[][] encoderTab = {
                {specialChar, specialChar},
                {separatorChar, ','},
                {indexChar, indexChar}
        };

        /**
         * Prints the path computed for a key and the key recovered from that path.
         *
         * @param   pCATTree The tree to test
         * @param   theKey The key to test
         */
        public static void circularTest(CATTree pCATTree, String theKey)
        {

                System.out.println("CATTreeRecordSupport - CircularTest");
                System.out.println(" --> in key: ["+theKey+"]");
                String path = getUniquePathToKey(pCATTree,theKey);
                System.out.println(" --> path: ["+path+"]");
                String outputKey = getKeyFromUniquePath(pCATTree,path);
                System.out.println(" --> out key: ["+outputKey+"]");
                System.out.println(" --> equals: ["+theKey.equals(outputKey)+"]");

        }

        /**
         * Returns the path to a key.
         *
         * @param   pCATTree The tree whose key is analized
         * @param   theKey The key to obtain the path
         *
         */
        public static String getUniquePathToKey(CATTree pCATTree, String theKey)
        {

                // Get the keyPathModel from the tree
                CATKeyPathTreeModel keyPathModel = pCATTree.getKeyPathModel();

                // Check if the model is a CATKeyTreeModelWrapper whose model implements CATKeyTreeModelFatherEx, or a CATTreeModelWrapper
                if( (keyPathModel instanceof CATKeyTreeModelWrapper) ) {

                        CATKeyTreeModelWrapper keyTreeModelWrapper = (CATKeyTreeModelWrapper) keyPathModel;

                        // Only models that can report a node's father can be walked upward; any
                        // other model yields no path.
                        if( !(keyTreeModelWrapper.getKeyTreeModel() instanceof CATKeyTreeModelFatherEx) ) {
                                return null;
                        }

                } else if( !(keyPathModel instanceof CATTreeModelWrapper)) {
                        return null;
                }

                String outputPath = null;
                int depth = 0;

                String  key = theKey;
                // The first node's info is fetched without children; each father's info is fetched
                // with them (true) so its children can be scanned.
                CATTreeNodeInfo nodeInfo = keyPathModel.getNodeInfo(pCATTree, new String[] { key }, false);

                while( key != null ) {

                        // Get the name of the node
                        String  name = nodeInfo.getLabel();

                        // get father
                        String  fatherKey = null;

                        if( keyPathModel instanceof CATKeyTreeModelWrapper) {
                                CATKeyTreeModelWrapper   keyTreeModelWrapper = (CATKeyTreeModelWrapper) keyPathModel;
                                fatherKey = ((CATKeyTreeModelFatherEx)keyTreeModelWrapper.getKeyTreeModel()).getFatherKey(key);

                        } else if( keyPathModel instanceof CATTreeModelWrapper) {
                                // Get CATTreeModelWrapper
                                CATTreeModelWrapper treeModelWrapper = (CATTreeModelWrapper) keyPathModel;
                                // Get the Object node from the key
                                Object node = treeModelWrapper.key2Node(key);
                                fatherKey = treeModelWrapper.node2Key( treeModelWrapper.getTreeModel().getFather(node) );
                        }

                        CATTreeNodeInfo fatherInfo = (fatherKey==null) ? null : keyPathModel.getNodeInfo(pCATTree, new String[] { fatherKey }, true);

                        // index of child (if needed)
                        int  i = 0;

                        String[] childrenKeys = (fatherInfo==null) ? null : fatherInfo.getChildrenKeys();
                        if( childrenKeys != null && childrenKeys.length != 0 ) {

                                // Get the Label of the current node
                                String currentLabel = name;

                                // children number
                                int childNumber = childrenKeys.length;

                                // loop through the brothers to see if they have the same name
                                boolean found = false;

                                // Counts earlier siblings carrying the same label, so the index is
                                // this node's rank among namesakes; e.g. a third "Part" under one
                                // father gets index 2 and is written "#2#Part".
                                for( int j=0; j < childNumber; j++) {

                                        if( childrenKeys[j].equals(key) ) {
                                                // found!
                                                found = true;
                                                break;
                                        } else {
                                                if( keyPathModel.getNodeInfo(pCATTree, new String[] { childrenKeys[j] }, false).getLabel().equals(currentLabel) ) {
                                                        i++;
                                                }
                                        }
                                }

                                // if not found then it is not a brother
                                if( !found )
                                        i = 0;
                        }

                        // now encode the name using the table defined earlier
                        String  encodedName = CATUtilities.encode( specialChar, encoderTab, name );
                        String  currentPath = encodedName;

                        // need to add the index only if this node has siblings with same name
                        if( i != 0 )
                        {
                                // Index 0 is never written; the reader treats a token without "#"
                                // as index 0, which keeps the two directions in step.
                                currentPath = ""+indexChar+i+indexChar+encodedName;
                        }

                        if( outputPath == null )
                        {
                                outputPath = currentPath;
                        } else {
                                // Names are prepended while climbing, so the result reads root
                                // first, separated by ';'.
                                outputPath = currentPath + separatorChar + outputPath;
                        }

                        // check depth
                        depth++;
                        // Guards against a father chain that loops back on itself; more than 30
                        // levels up is treated as a cycle and the whole path is dropped.
                        if( depth > _maxDepth )
                        {
                                System.out.println("CATTreeRecordSupport.getUniquePathToKey("+theKey+") failed: maxdepth reached");

                                return null;
                        }

                        // go to the parent node
                        key = fatherKey;
                        nodeInfo = fatherInfo;

                }
                return outputPath;

        }

        /**
         * Returns the key from a unique Path.
         *
         * @param   tree The tree whose key will be recovered
         * @param   uniquePath The uniqePath to obtain the key
         */
        public static String getKeyFromUniquePath(CATTree tree, String uniquePath)
        {
                String key = null;
                // Get the key Path Model of the tree
                CATKeyPathTreeModel keyPathModel = tree.getKeyPathModel();

                String sep = "" + separatorChar;
                // StringTokenizer skips empty tokens, so ";;" between names counts as one
                // separator.
                StringTokenizer  st = new StringTokenizer(uniquePath,sep);

                while(st.hasMoreTokens())
                {
                        String token = st.nextToken();

                        // decode #<nb>#
                        String nodeName = token;

                        int     index = 0;

                        // now search for the node name
                        if( token.length()> 0 && token.charAt(0) == indexChar )
                        {
                                // parse the index
                                int chIndex = 1;
                                char currentChar;

                                // Digits are read up to the closing '#' with no check; a non-digit
                                // character still changes the index by its code minus '0'.
                                while( chIndex < token.length() && (currentChar = token.charAt(chIndex)) != indexChar)
                                {
                                        // extract digit
                                        index = (index * 10) + (currentChar - '0');

                                        chIndex++;
                                }
                                // now extract the name
                                chIndex++;
                                // A token that ends right after the index, such as "#1#", is
                                // matched against an empty label.
                                if( chIndex < token.length() )
                                {
                                        nodeName = token.substring( chIndex );
                                } else {
                                        nodeName = "";
                                }
                        }

                        // now search to see if nodeName exists
                        String currentLabel = CATUtilities.decode(specialChar, encoderTab, nodeName);
                        // first time in, key is null so get the root
                        if( key == null )
                        {
                                // The first token names the root and must match its label; the
                                // loop then moves on, so children are searched only from the
                                // second token on.
                                key = keyPathModel.getRootKey(tree);
                                // first element should match the root key
                                // the root key is always the firt one
                                if( !keyPathModel.getNodeInfo(tree, new String[] { key }, false).getLabel().equals(currentLabel) ) {
                                        // they should be equal
                                        return null;
                                }
                                // go to the next iteration of the loop is there is one
                                continue;
                        }
                        // take the sons
                        String[] childrenKeys = keyPathModel.getNodeInfo(tree, new String[] { key }, true).getChildrenKeys();

                        // no children, so not found
                        if( childrenKeys == null || childrenKeys.length == 0 )
                        {
                                return null;
                        }
                        
                        String childPath = null;
                        int count = 0;
                        int childNumber = childrenKeys.length;
                        // look for current container 
                        for( int i=0; i<childNumber; i++ ) {
                                if( keyPathModel.getNodeInfo(tree, new String[] { childrenKeys[i] }, false).getLabel().equals(currentLabel) ) {
                                        // Picks the index-th child whose label matches, counting
                                        // from 0, mirroring how getUniquePathToKey counted
                                        // namesakes.
                                        if( count ==  index ) {
                                                childPath =  childrenKeys[i];
                                                break;
                                        }
                                        count++;
                                }
                        }
                        // unable to find the sibling, so there is a problem
                        if( childPath == null )
                        {
                                return null;
                        }

                        // go to the next iteration of the loop is there is one
                        key = childPath;
                }

                // An empty path has no tokens and returns null.
                return key;
        }

}

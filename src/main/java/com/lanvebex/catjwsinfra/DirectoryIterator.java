package com.lanvebex.catjwsinfra;

import java.io.File;

/**
 * This class allows to compute the list of all files stored in a directory and
 * its sub-directories.
 *
 */
public class DirectoryIterator {

    private File _directory;
    private File[] _directoryContents;
    private int index;
    private DirectoryIterator _subdirectoryIterator;

    /** Creates a new DirectoryIterator 
     * @param directory The directory in which to iterate
     */
    public DirectoryIterator(File directory) {
        if (directory==null){
            throw new NullPointerException();
        }
        // Throws IllegalArgumentException when the path is missing or is a plain file.
        if (!(directory.exists() && directory.isDirectory())){
            throw new IllegalArgumentException();
        }
        _directory = directory;
        // The listing is taken once, at construction; files added later are not seen.
        String[] directoryContents = directory.list();
        _directoryContents = new File[directoryContents.length];
        for (int i=0; i < directoryContents.length; i++) {
            _directoryContents[i] = new File(_directory, directoryContents[i]);
        }
    }

    /**
     * @return true if this directory either has another subfile, or has 
     * a subdirectory which has a subfile.
     */
    public boolean hasNextFile() {
        // Counts a pending subdirectory iterator, so true can mean only nested files remain.
        return (_directoryContents!=null && index < _directoryContents.length)
               || (_subdirectoryIterator!=null && _subdirectoryIterator.hasNextFile());
    }

    /** Returns the next file in this directory. The file may be a subdirectory.
     * 
     * @return The next file in this directory. 
     */
    public File nextFile() {
        File result;
        // Finishes the current subdirectory depth-first before moving on to this directory's next
        // entry.
        if (_subdirectoryIterator!=null) {
            if (_subdirectoryIterator.hasNextFile()) {
                return _subdirectoryIterator.nextFile();
            } else {
                _subdirectoryIterator=null;
            }
        }

        if (!this.hasNextFile()){
            throw new IllegalStateException(); // exception si plus de fichiers
        }
        result = _directoryContents[index];
        // The directory itself is returned first; its contents follow on the next calls.
        if (result.isDirectory()){
            _subdirectoryIterator = new DirectoryIterator(result);
        }
        index++;
        return result;
    }
}

/*
 * Loads SWT images by file name and caches them in a Hashtable until dispose. The first lookup
 * builds the list of search roots from the project's workspace and prerequisites, and adds one
 * more root from the server installation path. Each root is tried as
 * intel_a/resources/graphic/<name>. If loading fails, a placeholder is cached instead: the file
 * name drawn in italics on a white image. dispose releases every cached image and clears the
 * cache, so the next lookup rebuilds the search roots.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import com.lanvebex.catvbtjbase.CATVBTPluginUtilities;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;

/***************************************************** XMLDlgImageProvider *
 * This class is the high level image provider used to display images on GUI.
 *
 */

public class XMLDlgImageProvider
{
/**
 * Search roots; the last slot stays null until the first lookup that misses the cache.
 */
private String[] imagePath = null;
private Hashtable loadedImages = null;
private XMLDlgContainer editor = null;
/**
 * Static, so all providers share these placeholder resources.
 */
private static final Color missingBackground = new Color(null, 255, 255, 255);
private static final Font missingFont = new Font(null, "Verdana", 12, SWT.ITALIC);

/*.*******************.*****************************************************/
public XMLDlgImageProvider(XMLDlgContainer IEditor)
  {
  editor = IEditor;
  } // fin constructeur


public Image getImage(String filename)
  {
  if (loadedImages == null)  {
    loadedImages = new Hashtable();
// Needs the editor to have a current file inside a project.
String[] rectablePath = CATVBTPluginUtilities.getWspAndPrerequisites( editor.getCurrentFile().getProject() , "intel_a");
imagePath = new String[rectablePath.length + 1];
for(int i=0 ; i < rectablePath.length ; i++)
	imagePath[i] = rectablePath[i];
// le dernier element est calcule au premier chargement d'image
imagePath[imagePath.length - 1] = null;    
    }
  String testFND = "Unknown";
  // A null or empty name is cached under the key "Unknown".
  if ((filename != null) && (filename.length() != 0))
    testFND = filename;
  Image imageTemp = (Image) loadedImages.get(testFND);
  // Callers share the cached instance, and dispose releases it.
  if (imageTemp != null)  return imageTemp;

  try
    {
  if(imagePath[imagePath.length - 1] == null){
    String intelA = CATVBTPluginUtilities.getServerInstallationPath().getFile();
    // Cuts the path just before the last "intel_a": "/opt/x/intel_a/code" becomes "/opt/x".
    imagePath[imagePath.length - 1] = intelA.substring(0 , intelA.lastIndexOf("intel_a") - 1);
    }
  String newFileName = "";
  // If no candidate exists, newFileName keeps the last root's path, and loading it fails into the
  // placeholder branch.
  for(int i=0 ; i < imagePath.length ; i++){
  	newFileName = imagePath[i] + File.separator+"intel_a"+File.separator+"resources"+File.separator+"graphic"+File.separator + testFND;
    File inputFile = new File(newFileName);
    if (inputFile.exists()) break;
    }
  ImageData imageData = new ImageData(newFileName);
  ImageData imageMask = imageData.getTransparencyMask();
  imageTemp = new Image(null, imageData, imageMask);
    }
  catch(Exception e)
    {
// A short-lived GC on the default display, used only to measure the text.
GC tempgc = new GC(Display.getDefault());
tempgc.setFont(missingFont);
Point psize = null;
// On charge l'image des chaines inconnues
if (testFND.equals("Unknown"))
  psize = tempgc.stringExtent(" ");
else
  psize = tempgc.stringExtent(testFND);
tempgc.dispose();
Rectangle r = new Rectangle(0, 0, psize.x, psize.y);
imageTemp = new Image(null, r);

GC tempgcA = new GC(imageTemp);
tempgcA.setBackground(missingBackground);
tempgcA.fillRectangle(r);
tempgcA.setFont(missingFont);
tempgcA.drawString(filename, 0, 0);
tempgcA.dispose();
    }
  finally
    {
    // Placeholders are cached too, so a missing name is not searched again until dispose.
    loadedImages.put(testFND, imageTemp);
    return imageTemp;
    }
  } // fin methode getImage




/* Destroy All images
 */
public void dispose()
  {
  if (loadedImages != null)
    {
    Enumeration es = loadedImages.keys();
    while(es.hasMoreElements())
       ( ( Image) loadedImages.get(es.nextElement())).dispose();
    } // fin d'existence de la liste
  loadedImages = null;
  } // fin methode dispose



} // fin classe

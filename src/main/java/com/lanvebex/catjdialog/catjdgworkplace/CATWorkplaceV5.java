package com.lanvebex.catjdialog.catjdgworkplace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

public class CATWorkplaceV5
{
   // Creation of workplaces for V5
   // =============================
   public void generateV5Workplaces(CATWorkplaceServices pUniverse)
     {
       CATWorkplaceProfile[] liste;
       CATWorkplaceProfile workplaceProfile;
       String                   lang, path;


       liste       = pUniverse.getWorkplaceProfile();
    
       if (liste == null)
	 { pUniverse.PWAR("No workplace to be processed!!!"); return; }
    
       lang = pUniverse.getCurrentLanguage(); 

       path = pUniverse.getTempRepPath()+File.separator+"CATIA";// output dir
 
       if (lang == null)
   	 { pUniverse.PWAR("No current language!!!"); return; }


       pUniverse.POUT(" ");
       pUniverse.POUT("Workplaces generation for CATIA V5:");
       pUniverse.POUT("-----------------------------------");
    
       for (int i = 0; i < liste.length; i++)
       {
	   workplaceProfile = liste[i];
	   if (workplaceProfile.ShowFlg)
          		generateV5Workplace(pUniverse,workplaceProfile,path);
       }
}



private int generateV5Workplace(CATWorkplaceServices pUniverse,CATWorkplaceProfile pWorkplace, String outputDirName)
{
	CATPageProfile[] pageProfile;
	CATAppInstanceProfile[] appInst; 
	CATAppProfile    appProfile;
	String etyp;

	FileOutputStream FO;
	File file;
	PrintWriter outPutStream;

    // creating target dir
    int ier;
    ier=pUniverse.createDirectory(outputDirName);
    if(ier!=0) return(1);
	
    // output file name
    String name  = pWorkplace.getName(0);
    pUniverse.POUT("    Workplace " + name + " generation...");

    String uuids  = pWorkplace.getId(0);


    // deleting previous output file
    String  filename_temp=outputDirName+File.separator+uuids+".xwb";

    file = new File(filename_temp);
    if (file.exists()) file.delete();

    // File output
    try	{ FO = new FileOutputStream(file); }
    catch (IOException e)
     { pUniverse.PERR("ERROR while creating V5 output file:"+e);
	return(1); }
		
    outPutStream = new PrintWriter(FO); // V5 file
    outPutStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    outPutStream.println("<workbench>");
    outPutStream.println("  <title>"+pWorkplace.getName(0)+"</title>");
    CATWorkplaceProfile[] xliste = new CATWorkplaceProfile[1];
    xliste[0]=pWorkplace;
    appProfile = null;
    CATAppProfile[] liste = pUniverse.getAppList(xliste,0);
    if(liste==null)
    {
        pUniverse.PERR("No portlet in the current application!!!");
        return(1);
    }

    int sup = liste.length;
    pageProfile = pWorkplace.getPages();

    if (pageProfile==null)
    {
	pUniverse.PWAR("No page in workplace "+pWorkplace.getId(0));
	return(1);
    }

    ///// toolbars definitions
    for (int i = 0; i < pageProfile.length; i++)
    {
	appInst = pUniverse.getAppInstances(pageProfile[i],CATPageProfile.WITHOUT_GENERATIVE_APP);
	if (appInst==null) continue;
    	outPutStream.println("  <toolbar>");
    	outPutStream.println("     <title>"+pageProfile[i].getName()+"</title>");
	etyp=pageProfile[i].getType();
	if(etyp==null) etyp="";
    	outPutStream.println("     <type>"+etyp+"</type>");
    	outPutStream.println("     <position>Right</position>");
	// dans cette toolbar, par défaut on commande toutes les applications
    
	for (int j = 0; j < appInst.length; j++)
	{
	       appProfile = pUniverse.getAppFromId(appInst[j].RefAppId);
    	       outPutStream.println("     <command_id>"+appProfile.Id+"</command_id>");
        }
    	outPutStream.println("  </toolbar>");
    }
    outPutStream.println("");
    outPutStream.println("  <commands>");

    for (int i =0 ; i<sup; i++)
    {
	outPutStream.println("       <mini_app>");
    	outPutStream.println("          <command_id>"+liste[i].Id+"</command_id>");
    	outPutStream.println("          <command>"+liste[i].Command+"</command>");
	if (liste[i].Native.compareTo("NO") == 0)
	{
		etyp=liste[i].Document;
		if (etyp != null && etyp.compareTo("null") != 0)
		  outPutStream.println("          <document>"+liste[i].Document+"</document>");
    		outPutStream.println("          <rooturl>"+liste[i].URLRoot+"/xml</rooturl>");
    		outPutStream.println("          <port>"+liste[i].Port+"</port>");
    		outPutStream.println("          <server>"+liste[i].Server+"</server>");
	}
	else
		outPutStream.println("          <module>"+liste[i].Module+"</module>");
    	outPutStream.println("          <icon_n>"+liste[i].IconN+"</icon_n>");
    	outPutStream.println("          <title>"+liste[i].Title+"</title>");
    	outPutStream.println("          <short_help>"+liste[i].ShortHelp+"</short_help>");
    	outPutStream.println("          <long_help>"+liste[i].LongHelp+"</long_help>");
    	outPutStream.println("          <native>"+liste[i].Native+"</native>");
	outPutStream.println("       </mini_app>");
    } // for (int i =0 ; i<sup; i++)

    outPutStream.println("  </commands>");
    outPutStream.println("");
    outPutStream.println("</workbench>");

    // closing & ending
    try {
           outPutStream.close();
           FO.close();
        }
    catch (IOException e)
        { pUniverse.PERR("while closing file:"+e); }

    pUniverse.POUT("  -> done: .xwb is available in "+outputDirName+File.separator+uuids+".xwb");	return(0);
}
}

/*
 * Backs a dialog that shows the configured UDDI publish and inquiry URLs and lets the user publish
 * or unpublish everything through the current UDDI connection's publish proxy. onCreate fills the
 * URL labels through updateLabels, which reads the shared UDDI environment and falls back to
 * message-catalog text. Each action handler times the proxy call in wall-clock milliseconds,
 * reports the outcome in the feedback label and writes it to the trace. Any Throwable from
 * fetching the connection or running the proxy is caught, so a failure only changes the label and
 * the trace.
 */
package com.lanvebex.catjwsnameserver.catjwsuddiui;

import com.lanvebex.catjdialog.CATCheckBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;
import com.lanvebex.catjsystem.CATMessageCatalog;
import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.lanvebex.catjwsinfra.TraceUtils;
import com.lanvebex.catjwsinfra.uddi.Utils;

import java.util.Calendar;

public class UDDIPublish extends CATUserDialog{
    
    //constructors

    
    public UDDIPublish() {
        super();
    }

    
    public UDDIPublish(CATDialog parent, String name) {
        super(parent, name, "UDDIPublish");
    }

   
    /**
     * Each URL comes from the environment when it is present. A missing environment or value falls
     * back to the catalog title, and a missing catalog gives an empty string. The feedback label
     * is reset to a single space, the same placeholder used elsewhere when no catalog is
     * available.
     */
    public void updateLabels() {
        CATEnvironment env = UDDI.getEnvironment();
        String publishURL = env != null ? env.getValue("CATUDDIPublishURL", null) : null;
        String inquiryURL = env != null ? env.getValue("CATUDDIInquiryURL", null) : null;
        
        CATMessageCatalog mc = UDDI.getMessageCatalog();
        
        if (publishURL == null) {
            publishURL = mc != null ? mc.get("UDDIPublish", "FrameUddiInfo.LabelUddiPublishUrlValue.Title") : "";
        }
        if (inquiryURL == null) {
            inquiryURL = mc != null ? mc.get("UDDIPublish", "FrameUddiInfo.LabelUddiInquiryUrlValue.Title") : "";
        }
        
        _labelUddiPublishUrlValue.setTitle(publishURL);
        _labelUddiInquiryUrlValue.setTitle(inquiryURL);
        
        _labelFeedback.setTitle(" ");
    }

   
    public void onCreate(CATDialog caller, CATNotification notification, Object info) {
		// Runs on dialog creation, so the labels reflect the environment at that moment. Later
		// environment changes appear only if updateLabels is called again.
		updateLabels();
	}

    /**
     * Perform a publish all operation.
     * The publish proxy is fetched from the current UDDI connection
     * and executed.
     * @param caller  the dialog that emitted the notification.
     * @param notification the notification.
     * @param info user data
     */
    public void onPublishAll(CATDialog caller, CATNotification notification, Object info){
        CATMessageCatalog mc = UDDI.getMessageCatalog();
    	try {
            // The checkbox is read at click time and passed to publishAll as its overwrite flag.
            boolean overwriteData = _checkBoxOverwriteData.getState();
            long beginTime = Calendar.getInstance().getTime().getTime();
        	UDDI.getConnection().getPublishProxy().publishAll(overwriteData);
            long endTime = Calendar.getInstance().getTime().getTime();

            // The elapsed time is appended directly after the catalog text: a begin of 1000 and an
            // end of 1250 give the text followed by 250 ms. With no catalog only a space is shown,
            // and the duration goes to the trace alone.
            _labelFeedback.setTitle(mc != null ? mc.get("UDDIPublish", "LabelFeedback.Title.PublishSuccess") + (endTime-beginTime) + " ms": " ");
            TraceUtils.traceInfo(Utils.getTrace(), "UDDIPublish.onPublishAll(): Publish process duration: " + (endTime-beginTime) + " ms");
    	} catch (Throwable t) {
            _labelFeedback.setTitle(mc != null ? mc.get("UDDIPublish", "LabelFeedback.Title.PublishFailure") : " ");
            TraceUtils.traceError(Utils.getTrace(), "Publish failed");
            TraceUtils.traceException(Utils.getTrace(), t);
    	}
    }

    /**
     * Perform a unpublish all operation.
     * The publish proxy is fetched from the current UDDI connection
     * and executed.
     * @param caller  the dialog that emitted the notification.
     * @param notification the notification.
     * @param info user data
     */
     public void onUnpublishAll(CATDialog caller, CATNotification notification, Object info){
         CATMessageCatalog mc = UDDI.getMessageCatalog();
         try {
            long beginTime = Calendar.getInstance().getTime().getTime();
            // Takes no overwrite flag, so the checkbox has no effect here. A failure anywhere in
            // this block, including in getConnection, lands in the catch below.
            UDDI.getConnection().getPublishProxy().unpublishAll();
            long endTime = Calendar.getInstance().getTime().getTime();
    		_labelFeedback.setTitle(mc != null ? mc.get("UDDIPublish", "LabelFeedback.Title.UnpublishSuccess") + (endTime-beginTime) + " ms": " ");
    		TraceUtils.traceInfo(Utils.getTrace(),"Unpublish process duration: " + (endTime-beginTime) + " ms");
    	} catch (Throwable t) {
            _labelFeedback.setTitle(mc != null ? mc.get("UDDIPublish", "LabelFeedback.Title.UnpublishFailure") : " ");
    		TraceUtils.traceError(Utils.getTrace(), "Unpublish failed");
            TraceUtils.traceException(Utils.getTrace(), t);
        }
    }

    //Graphic elements of the Panel
    public CATLabel _labelUddiPublishUrlValue;

	public CATLabel _labelUddiInquiryUrlValue;
    
    public CATCheckBox _checkBoxOverwriteData;
    
    /**
     * Set to a space by updateLabels, then overwritten with each action's success or failure text.
     */
    public CATLabel _labelFeedback;

}

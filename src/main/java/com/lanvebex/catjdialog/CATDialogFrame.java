/*
 * Container dialog with an optional title, an optional focal-area frame and a toolbar model whose
 * commands come back through one reusable notification. When it is built from XML, a "FocalArea"
 * node fills a child frame created on first need, and every other node becomes a direct child.
 * getContent then returns the first child that is not the focal area. _internalActivateToolbar
 * writes the command id into the shared notification before queueing it.
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATError;
import com.lanvebex.catjsystem.CATXMLNode;

import java.util.Enumeration;

public class CATDialogFrame extends CATDialog implements CATIContainerDialog,
		CATIToolbarHolder, CATIFocalContentHolder {
	private String _title;
	private CATFrame _focalArea;
	private CATMenuModel _toolbarModel;
	private String _toolbarModelURL;
	private CATToolbarCommandNotification _toolbarNotif;

	public CATDialogFrame(CATDialog parent, String name) {
		super(parent, name);
		_toolbarNotif = new CATToolbarCommandNotification("Toolbar Command");
		_focalArea = null;
	}

	public String getTitle() {
		// Until setTitle gets a non-null value, the title comes from getNLS with key "Title" and
		// the dialog name.
		if (_title == null) {
			return getNLS("Title", getName());
		} else {
			return _title;
		}
	}

	public void setTitle(String title) {
		_title = title;
	}

	public CATDialog getContent() {
		Enumeration e = getChildren();
		while (e != null && e.hasMoreElements()) {
			CATDialog child = (CATDialog) e.nextElement();
			if (child != _focalArea) {
				return child;
			}
		}
		return null;
	}

	// CATIFocalContentHolder

	public CATFrame getFocalArea() {
		return _focalArea;
	}

	public void setToolbarModelURL(String url) throws CATError {
		Object model = CATPrivate.instanciateModelFromUrl(url, this);

		// A null model, or one that is not a CATMenuModel, clears the stored URL but keeps any
		// toolbar model set earlier.
		if (model == null) {
			System.out.println("Warning: could not instanciate model URL ["
					+ url + "].");
			_toolbarModelURL = null;
			return;
		}

		if (model instanceof CATMenuModel) {
			setToolbar((CATMenuModel) model);
			_toolbarModelURL = url;
		} else {
			System.out.println("Warning: model URL [" + url
					+ "] not a CATMenuModel.");
			_toolbarModelURL = null;
		}
	}

	public String getToolbarModelURL() {
		return _toolbarModelURL;
	}

	public void setToolbar(CATMenuModel model) {
		_toolbarModel = model;
	}

	public CATMenuModel getToolbar() {
		return _toolbarModel;
	}

	// used by toolbar or palette for sending user commands.

	public CATToolbarCommandNotification getToolbarNotification() {
		return _toolbarNotif;
	}

	public boolean _internalActivateToolbar(CATNotificationList worker,
			String cmdid) {
		if (worker != null) {
			// The same notification object serves every command, so it holds only the most recent
			// id.
			_toolbarNotif.set(cmdid);

			worker.add(this, _toolbarNotif);

			if (getRecordSupport() != null)
				getRecordSupport().addEvent(this, "ActivateToolbar",
						new Object[] { cmdid });
		}
		return true;
	}

	// for focal content

	protected void instanciateChildren(CATXMLNode node, Object param) {
		Enumeration e = node.getChildren();
		while (e.hasMoreElements()) {
			CATXMLNode child = (CATXMLNode) e.nextElement();
			if (child.getTag().equals("FocalArea")) {
				// The frame is created only once, so several FocalArea nodes all add their
				// children to the same frame, and initFromXML runs for each of them.
				if (_focalArea == null)
					_focalArea = new CATFrame(this, "FocalArea");
				_focalArea.instanciateChildren(child, param);
				_focalArea.initFromXML(child);
			} else {
				instanciate(this, child, param, null);
			}
		}
	}
}

/*
 * Builds and runs the editable property page of an XMLDlgControl. showProperty opens a workbench
 * PropertyDialog with the pages contributed for the control. createContents puts a scrolled
 * composite on the page, and buildPanel adds one group per category holding a checkbox, a row of
 * radio buttons, a text field or a read-only label for each descriptor. The listeners record edits
 * in modifyValues, keyed by descriptor, and stack text validation errors in msg, which sets the
 * page's error message and validity. performOk and performApply write the recorded values to the
 * control, and performDefaults restores the widget values captured in defaultValues at build time.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.internal.dialogs.PropertyDialog;
import org.eclipse.ui.internal.dialogs.PropertyPageContributorManager;
import org.eclipse.ui.internal.dialogs.PropertyPageManager;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class XMLDlgPropertyPage extends PropertyPage implements
		SelectionListener, ModifyListener {
	/**
	 * Pending validation errors, each an Object[2] of {widget, message}; the last entry is the one
	 * shown on the page.
	 */
	private Vector msg = new Vector();
	/**
	 * Edits not yet applied, keyed by descriptor: an Integer value index for checkboxes and
	 * radios, a String for text fields.
	 */
	private Hashtable modifyValues = new Hashtable();
	/**
	 * Initial state of each editable widget, keyed by widget: a Boolean selection for buttons, the
	 * starting String for text fields.
	 */
	public Hashtable defaultValues = new Hashtable();

	/**
	 * A combo descriptor whose values are exactly these two, in this order, is shown as a
	 * checkbox, so index 0 means checked.
	 */
	public static final String xTRUE = XMLDlgMsg.get("Various.true");
	public static final String xFALSE = XMLDlgMsg.get("Various.false");

	private ScrolledComposite scrolledComposite;
	private Composite composite;

	public XMLDlgPropertyPage() {
	}

	/**
	 * Opens a modal dialog with the property pages contributed for the control and blocks until
	 * the user closes it.
	 */
	public static void showProperty(XMLDlgControl control) {
		// Creates the page manager, and allow contributions
		PropertyPageManager nm = new PropertyPageManager();
		String id = "";
		PropertyPageContributorManager.getManager().contribute(nm, control);

		// Testing if there are pages in the manager
		Iterator pages = nm.getElements(PreferenceManager.PRE_ORDER)
				.iterator();
		String objectName = control.getName();
		// When no page is contributed, the user gets an information box named after the control
		// and no dialog opens.
		if (!pages.hasNext()) {
			MessageDialog.openInformation(control.getSWTControl().getShell(),
					WorkbenchMessages.bind(
							WorkbenchMessages.PropertyDialog_messageTitle,
							new Object[] { objectName }),
					WorkbenchMessages.bind(
							WorkbenchMessages.PropertyDialog_noPropertyMessage,
							new Object[] { objectName }));
			return;
		}

		// Creates the dialog
		String title = WorkbenchMessages.bind(
				WorkbenchMessages.PropertyDialog_propertyMessage,
				new Object[] { objectName });
		PropertyDialog dialog = new PropertyDialog(control.getSWTControl()
				.getShell(), nm, null);

		// Opens the dialog box and block until the dialog is closed
		dialog.create();
		dialog.getShell().setText(title);
		dialog.open();
	}

	/**
	 * The page content is composite, held inside a scrolled composite that provides both
	 * scrollbars.
	 */
	protected Control createContents(Composite parent) {
		scrolledComposite = new ScrolledComposite(parent,
				SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		composite = new Composite(scrolledComposite, SWT.NONE);
		scrolledComposite.setContent(composite);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);

		GridData data = new GridData();
		data.verticalAlignment = GridData.FILL;
		data.horizontalAlignment = GridData.FILL;
		composite.setLayoutData(data);

		// On each resize, composite takes the larger of the viewport and its own preferred size,
		// so scrollbars show only when the content overflows; for example, a 300x200 viewport with
		// 250x400 content gives 300x400 and only vertical scrolling.
		scrolledComposite.addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event event) {
				if (event.type == SWT.Resize) {

					// get the overall size of my entire form with all it's
					// children
					Point size = composite.computeSize(SWT.DEFAULT,
							SWT.DEFAULT, false);

					// get the client area of my parent composite
					Rectangle parentRect = composite.getParent()
							.getClientArea();

					// set the rectangle of my composite to size of my parent's
					// client area (or my minimum size wich ever is bigger).
					// that keeps my aligment to the upper left.
					int width = Math.max(parentRect.width, size.x);
					int height = Math.max(parentRect.height, size.y);
					composite.setBounds(new Rectangle(0, 0, width, height));
					// allows a properly repaint of windows
					composite.redraw();
				}
			}
		});

		// Builds the panel
		IAdaptable el = getElement();
		if (el instanceof XMLDlgControl) {
			buildPanel(composite, (XMLDlgControl) el);
		}

		// Before the first resize the content gets its preferred width and a fixed height of 400
		// pixels.
		Point size = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		composite.setSize(size.x, 400);

		return scrolledComposite;
	}

	/**
	 * Adds a label plus an editor to the two-column group of each descriptor's category, and
	 * records every editor's starting value in defaultValues.
	 */
	public void buildPanel(Composite parent, XMLDlgControl root) {
		IPropertyDescriptor[] properties = root.getPropertyDescriptors();

		// Parses all properties
		for (int i = 0; i < properties.length; i++) {
			IPropertyDescriptor property = properties[i];

			// Determines the group (category)
			String category = property.getCategory();
			// Capitalises the category, so "layout" becomes "Layout"; the category must not be
			// empty, since substring(0, 1) of an empty string throws.
			category = category.substring(0, 1).toUpperCase() + category.substring(1);

			// Searches for a group with this name
			Group group = null;
			// Reuses an existing group with the same title, so properties of one category share a
			// group whatever their order.
			Control children[] = parent.getChildren();
			for (int j = 0; j < children.length; j++) {
				if (children[j] instanceof Group) {
					Group g = (Group) children[j];
					if (g.getText().equals(category)) {
						group = g;
						break;
					}
				}
			}
			if (group == null) {
				group = new Group(parent, SWT.NONE);

				GridLayout layout = new GridLayout();
				layout.numColumns = 2;
				group.setLayout(layout);
				GridData data = new GridData(GridData.FILL_HORIZONTAL);
				group.setLayoutData(data);

				group.setText(category);
			}

			// Gets the ID of the property
			String id = (String) property.getId();

			// Creates the Label of the property
			Label label = new Label(group, SWT.LEFT);
			label.setText(property.getDisplayName() + ":");

			if (property instanceof XMLDlgComboBoxPropertyDescriptor) {
				XMLDlgComboBoxPropertyDescriptor combo = (XMLDlgComboBoxPropertyDescriptor) property;
				String[] values = combo.getValues();

				// Case of a BooleanChoice
				if (values.length == 2 && values[0].equals(xTRUE)
						&& values[1].equals(xFALSE)) {
					Button checkBox = new Button(group, SWT.CHECK);
					checkBox.setData(property);

					// Default value
					int value = ((Integer) root.getPropertyValue(id)).intValue();
					if (value == 0) {
						checkBox.setSelection(true);
					}
					checkBox.addSelectionListener(this);
					defaultValues.put(checkBox, new Boolean(checkBox
							.getSelection()));
				} else {
					// The panel holds only the radio buttons, so each button's index among its
					// siblings equals its value index, which widgetSelected relies on.
					Composite panel = new Composite(group, SWT.NONE);
					GridData data = new GridData();
					data.grabExcessHorizontalSpace = true;
					data.horizontalAlignment = GridData.FILL;
					panel.setLayoutData(data);

					GridLayout layout = new GridLayout();
					layout.numColumns = values.length;
					layout.makeColumnsEqualWidth = true;
					layout.marginHeight = 0;
					panel.setLayout(layout);

					Button buttons[] = new Button[values.length];
					for (int j = 0; j < values.length; j++) {
						buttons[j] = new Button(panel, SWT.RADIO);
						buttons[j].setText(values[j]);
						buttons[j].setSelection(false);
						buttons[j].setData(property);
						buttons[j].addSelectionListener(this);
					}
					// Default value
					int value = ((Integer) root.getPropertyValue(id)).intValue();
					buttons[value].setSelection(true);

					for (int j = 0; j < values.length; j++) {
						defaultValues.put(buttons[j], new Boolean(buttons[j]
								.getSelection()));
					}
				}
			} else if (property instanceof XMLDlgTextPropertyDescriptor) {
				Text text = new Text(group, SWT.BORDER | SWT.SINGLE);
				text.setText(root.getPropertyValue(id).toString());
				GridData data = new GridData();
				data.grabExcessHorizontalSpace = true;
				data.horizontalAlignment = GridData.FILL;
				text.setLayoutData(data);
				text.setData(property);

				text.addModifyListener(this);
				defaultValues.put(text, text.getText());
			} else {
				Label text = new Label(group, SWT.LEFT);
				text.setText(root.getPropertyValue(id).toString());
				GridData data = new GridData();
				data.grabExcessHorizontalSpace = true;
				data.horizontalAlignment = GridData.FILL;
				text.setLayoutData(data);
			}
		}
	}

	// Listen to checkboxs and radioboxs
	public void widgetDefaultSelected(SelectionEvent event) {
	}

	/**
	 * Each button carries its descriptor as widget data, set in buildPanel.
	 */
	public void widgetSelected(SelectionEvent event) {
		Widget widget = (Widget) event.getSource();
		IPropertyDescriptor property = (IPropertyDescriptor) widget.getData();

		// This can be a checkBox or a radioBox
		if (widget instanceof Button) {
			Button me = (Button) widget;
			int mode = me.getStyle();
			// A button without the CHECK style is taken to be a radio button.
			if ((mode & SWT.CHECK) != SWT.CHECK) {
				// This is a RadioBox, parse next brothers
				Composite group = me.getParent();
				Control children[] = group.getChildren();
				for (int i = 0; i < children.length; i++) {
					if (me == children[i]) {
						// The radio that loses its selection also fires this event; it is ignored,
						// so only the newly chosen index is recorded.
						if (me.getSelection()) {
							// Only one selected, remember it!
							modifyValues.put(property, new Integer(i));
						}
						return;
					}
				}
			} else {
				// This is a checkBox, 0 if Selection
				modifyValues.put(property, me.getSelection() ? new Integer(0)
						: new Integer(1));
			}
		}
	}

	// Listen to textboxs
	public void modifyText(ModifyEvent event) {
		// Checks the new text against the descriptor's cell validator, if any, and records it only
		// when it is valid.
		Widget widget = (Widget) event.getSource();
		IPropertyDescriptor property = (IPropertyDescriptor) widget.getData();
		if (property instanceof XMLDlgTextPropertyDescriptor) {
			XMLDlgTextPropertyDescriptor textProperty = (XMLDlgTextPropertyDescriptor) property;
			Text text = (Text) widget;

			// Calls validator
			ICellEditorValidator validator = textProperty.getCellValidator();
			if (validator != null) {
				String error = validator.isValid(text.getText());
				// Invalid text is shown in red and is not recorded, so whatever value was recorded
				// before for this property stays in modifyValues.
				if (error != null) {
					// Invalid value has been entered by user
					text.setForeground(XMLDlgUtil.redColor);
					stackMsgError(text, error);
					return;
				} else {
					text.setForeground(XMLDlgUtil.blackColor);
					unstackMsgError(text);
				}
			}

			// Text with no validator is always recorded.
			modifyValues.put(property, text.getText());
		}
	}

	/**
	 * Keeps one entry per widget, replacing its message if already stacked or appending a new one;
	 * the latest message is shown and the page becomes invalid. The flag named found stays true
	 * only when no entry matched.
	 */
	public void stackMsgError(Widget widget, String message) {
		boolean found = true;
		for (int i = 0; i < msg.size(); i++) {
			Object list[] = (Object[]) msg.elementAt(i);
			if (list[0] == widget) {
				list[1] = message;
				found = false;
				break;
			}
		}
		if (found) {
			Object list[] = new Object[2];
			list[0] = widget;
			list[1] = message;
			msg.addElement(list);
		}
		setErrorMessage(message);
		setValid(false);
	}

	/**
	 * Drops the widget's entry and shows the last remaining message; the page becomes valid again
	 * only when no error remains, so with two invalid fields, fixing one keeps the page invalid
	 * and shows the other's message.
	 */
	public void unstackMsgError(Widget widget) {
		for (int i = 0; i < msg.size(); i++) {
			Object list[] = (Object[]) msg.elementAt(i);
			if (list[0] == widget) {
				msg.removeElementAt(i);
				break;
			}
		}
		int size = msg.size();
		if (size > 0) {
			Object list[] = (Object[]) msg.elementAt(size - 1);
			setErrorMessage((String) list[1]);
		} else {
			setErrorMessage(null);
			setValid(true);
		}
	}

	// OK Button pressed
	public boolean performOk() {
		// Writes every recorded value to the control within a single begin/endModification pair on
		// the root's editor, and returns true so the dialog may close.
		Enumeration keys = modifyValues.keys();
		XMLDlgControl root = (XMLDlgControl) getElement();
		root.getRoot().getEditor().beginModification();
		while (keys.hasMoreElements()) {
			IPropertyDescriptor property = (IPropertyDescriptor) keys
					.nextElement();
			root.setPropertyValue(property.getId(), modifyValues.get(property));
		}
		root.getRoot().getEditor().endModification();
		return true;
	}

	/**
	 * Applies like performOk, then empties modifyValues, so a later Apply or OK sends only the
	 * edits made after this one.
	 */
	protected void performApply() {
		Enumeration keys = modifyValues.keys();
		XMLDlgControl root = (XMLDlgControl) getElement();
		root.getRoot().getEditor().beginModification();
		while (keys.hasMoreElements()) {
			IPropertyDescriptor property = (IPropertyDescriptor) keys
					.nextElement();
			root.setPropertyValue(property.getId(), modifyValues.get(property));
		}
		root.getRoot().getEditor().endModification();
		modifyValues = new Hashtable();
	}

	protected void performDefaults() {
		// Restores each widget to its initial value; setText on a Text fires the modify listener,
		// so validation and modifyValues follow.
		Enumeration keys = defaultValues.keys();
		while (keys.hasMoreElements()) {
			Widget widget = (Widget) keys.nextElement();

			if (widget instanceof Text) {
				(((Text) widget)).setText((String) defaultValues.get(widget));
			} else if (widget instanceof Button) {
				((Button) widget).setSelection(((Boolean) defaultValues
						.get(widget)).booleanValue());
				// setSelection fires no selection event, so one is sent here to make
				// widgetSelected record the restored state.
				widget.notifyListeners(SWT.Selection, new Event());
			}
		}
	}
}

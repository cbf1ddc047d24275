/*
 * Warns that a file is read-only and offers three ways to make it editable: two external commands,
 * each run with the file path as its only argument, or clearing the read-only flag directly.
 * Choosing a radio button calls executeCommand, which shows stderr then stdout, or an error
 * message, in a scrollable label. Once the file is no longer read-only, the choices are disabled
 * and the single Cancel button is relabeled OK. bExecuting keeps a second choice from starting
 * while one is being handled.
 */
package com.lanvebex.catjdialog.catjdgbuilder;

import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class XMLDlgCheckOutDialog extends MessageDialog
{
	Button adlco;
	Button adlmkpriv;
	Button changemode;
	private Label output;
	private IFile file;
	boolean bExecuting = false;
	
	public XMLDlgCheckOutDialog(Shell pParentShell, IFile pFile)
    {
        super(pParentShell, XMLDlgMsg.get("CheckOutDialog.title"), null, XMLDlgMsg.get("CheckOutDialog.message", pFile.getLocation().toString()), MessageDialog.WARNING, new String[]{IDialogConstants.CANCEL_LABEL}, 0);
        file = pFile;
	}
	
	/**
	 * Returns the pixel width of the file path in the parent shell's font, measured with a
	 * temporary GC on the current display.
	 */
	protected int getMinimumMessageWidth()
	{
		GC gc = new GC(Display.getCurrent());
		gc.setFont(getParentShell().getFont());
        Point strSize = gc.stringExtent(file.getLocation().toString());
        gc.dispose();
		return strSize.x;
	}

	/**
	 * Fill the dialog with the check-out choices (one radio button
	 * per command) and a scrollable area showing the command output.
	 */
	protected Control createCustomArea(Composite parent)
	{
		Composite topLevel = new Composite(parent, SWT.NONE);

		GridLayout parentLayout = new GridLayout();
		parentLayout.horizontalSpacing = 20;
		parentLayout.numColumns = 1;
		topLevel.setLayout(parentLayout);
		topLevel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		(new Label(topLevel, SWT.LEFT)).setText(XMLDlgMsg.get("CheckOutDialog.choice.label"));
		adlco = new Button(topLevel, SWT.RADIO);
		adlco.setText(XMLDlgMsg.get("CheckOutDialog.choice.checkout"));
		adlco.setSelection(false);
		adlmkpriv = new Button(topLevel, SWT.RADIO);
		adlmkpriv.setText(XMLDlgMsg.get("CheckOutDialog.choice.private"));
		adlmkpriv.setSelection(false);
		changemode = new Button(topLevel, SWT.RADIO);
		changemode.setText(XMLDlgMsg.get("CheckOutDialog.choice.changemode"));
		changemode.setSelection(false);
		adlco.addSelectionListener(
			new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					// SWT also sends widgetSelected to the radio button being deselected, so only
					// the newly selected one acts.
					if(adlco.getSelection() && !bExecuting)
					{
						executeCommand("adl_co");						
					}					
				}
			}
		);
		adlmkpriv.addSelectionListener(
			new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if(adlmkpriv.getSelection() && !bExecuting)
					{
						executeCommand("adl_mk_priv");
					}
				}
			}
		);
		changemode.addSelectionListener(
			new SelectionAdapter()
			{
				public void widgetSelected(SelectionEvent e)
				{
					if(changemode.getSelection() && !bExecuting)
					{						
						executeCommand("RW");
					}
				}
			}
		);
		final ScrolledComposite sc = new ScrolledComposite(topLevel, SWT.H_SCROLL|SWT.V_SCROLL);
		sc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		output = new Label(sc, SWT.LEFT);
		// Three blank lines give the label a starting height, which becomes the scrolled area's
		// minimum size.
		output.setText("\n\n\n");
		sc.setContent(output);
		// With expansion off, the label keeps the size set in executeCommand, and scroll bars
		// appear when it is larger than the visible area.
		sc.setExpandHorizontal(false);
		sc.setExpandVertical(false);
		Point outputSize = output.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		sc.setMinWidth(outputSize.x);
		sc.setMinHeight(outputSize.y);
		return topLevel;
	}
	
	/**
	 * Execute the given command on the read-only file, or make it
	 * writable when the command is "RW", and show the result.
	 */
	public void executeCommand(String command)
	{
		// Nothing happens for a file that is already writable.
		if(file.isReadOnly())
		{
			bExecuting = true;
			if(command.equals("RW"))
			{
				file.setReadOnly(false);
				// Success is judged by reading the flag again, not by the call itself.
				output.setText(XMLDlgMsg.get("CheckOutDialog.choice.changemode."+(file.isReadOnly()?"error":"success")));				
			}
			else
			{
				try
				{
					// The array form runs the command directly, without a shell, so the path is
					// passed as one argument even if it contains spaces.
					Process pProcess = Runtime.getRuntime().exec(new String[]{command, file.getLocation().toString()});
					int retCode;
					StringBuffer outputMessage = new StringBuffer();
			
					// The output stream is read on its own thread while stderr is read, so a process
					// filling stdout first does not stall both.
					final InputStream inputStream = pProcess.getInputStream();
					final StringBuffer stdoutMessage = new StringBuffer();
					Thread stdoutReader = new Thread() {
						public void run() {
							try {
								int c;
								// An IOException ends the read silently, and whatever was read so
								// far is kept.
								while((c=inputStream.read()) != -1){
									stdoutMessage.append((char)c);
								}
							}
							catch(java.io.IOException e) {}
						}
					};
					stdoutReader.start();
			
					// Check the error stream
					InputStream errorStream = pProcess.getErrorStream();
					// Bytes are mapped to chars one by one, with no charset decoding.
					while((retCode=errorStream.read()) != -1){
						outputMessage.append((char)retCode);
					}
					errorStream.close();
			
					// Check the output stream
					stdoutReader.join();
					// The combined text is stderr, then a newline only if stderr was non-empty,
					// then stdout.
					if(outputMessage.length() > 0) outputMessage.append("\n");
					outputMessage.append(stdoutMessage);
			
					output.setText(outputMessage.toString());
			
					// Both streams have been read to their end before waiting for the process to
					// exit.
					pProcess.waitFor();
					pProcess.destroy();
				}
				catch(Exception exception)
				{
					output.setText(XMLDlgMsg.get("CheckOutDialog.choice.exception", exception.getMessage()));
				}
			}
			
			GC gc = new GC(Display.getCurrent());
			gc.setFont(getParentShell().getFont());
	        Point textSize = gc.textExtent(output.getText());
	        gc.dispose();
			// The label is resized to the text's full extent and the parent is laid out again, so
			// the scrolled area reflects the new content.
			output.setSize(textSize);
			output.redraw();
			output.getParent().layout();
			// After any option runs, the file's read-only flag alone decides whether the dialog
			// switches to its finished state.
			if(!file.isReadOnly())
			{
				adlco.setEnabled(false);
				adlmkpriv.setEnabled(false);
				changemode.setEnabled(false);
				getButton(0).setText(IDialogConstants.OK_LABEL);
			}
			bExecuting = false;
		}
	}	
}

package com.lanvebex.catjdialog.catjdgawtclt.view;

import com.lanvebex.catjdialog.theme.CATSkin;
import com.lanvebex.catjdialog.theme.CATTheme;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Enumeration;
import java.util.Vector;

/** Barre d'outils dessinée sur un Canvas
 */
public class CATToolbar extends Canvas implements	MouseListener, MouseMotionListener  
{

	// Constantes
	// Orientation des boutons de la toolbar
	/** Orientation verticale */
	public static final int VERTICAL = 0;
	/** Orientation Horizontale  */
	public static final int HORIZONTAL = 1;
	
	/**  Constructeur
	 *  @param button 			Image d'un bouton
	 *  @param buttonHighlighted		Image d'un bouton sélectionné
	 */
    public CATToolbar(
		Image 				button, 
		Image 				buttonHighlighted, 
		CATTheme theme,
		CATIToolbarModel 	model)
    {
	// Base et sauvegarde du modèle
	_button = button;
	_buttonHighlight = buttonHighlighted;
	// First and last buttons start with the shared images, so paint sees identical references and
	// uses the plain button images until setFirstButtonImages or setLastButtonImages replaces
	// them.
	_buttonFirst = button;
	_buttonFirstHighlight = buttonHighlighted;
	_buttonLast = button;
	_buttonLastHighlight = buttonHighlighted;
	_theme = theme;
	_model = model;
	// Ajout du listener souris	
	addMouseListener(this);
        addMouseMotionListener(this); 

	// Initialisation
	Enumeration	modelEnumeration = _model.getCommands();
	// An empty model leaves no command selected, and paint then highlights no button.
	if (modelEnumeration.hasMoreElements())
	    _selection = modelEnumeration.nextElement();
    }

    /** Définit l'orientation
     *  @param orientation 		Orientation
     */
    public void setOrientation(int orientation)
	{
	_orientation = orientation;
	}
    /** Définit le retrait interne de la toolbar
     *  @param margin 		dimension en pixels
     */
    public void setMargin(int margin)
	{
		_margin = margin;
	}
    /** Définit le mode choix simple ou unique
     *  @param repeatMode		true : activation simple
     */
    public void setRepeatMode(boolean repeatMode)
	{
		_repeatModeOn = repeatMode;
	}
    /** Définit les images du premier boutons
     *  @param button 			Image d'un bouton
     *  @param buttonHighlighted		Image d'un bouton sélectionné
     */
    public void setFirstButtonImages(Image button, Image buttonHighlighted)
	{
	_buttonFirst = button;
	_buttonFirstHighlight = buttonHighlighted;
	}
    /** Définit les images du dernier boutons
     *  @param button 			Image d'un bouton
     *  @param buttonHighlighted		Image d'un bouton sélectionné
     */
    public void setLastButtonImages(Image button, Image buttonHighlighted)
	{
	_buttonLast = button;
	_buttonLastHighlight = buttonHighlighted;
	}
    /** Définit le bouton sélectionné
     *  @param newSelection			Commande à activer
     */
    public void setSelectedCommand(Object newSelection)
	{
		_selection = newSelection;
		// Mise à jour du bouton
		repaint();		
	}

    public void paint(Graphics g) 
    {
	CATAwtGraphicContext gc = new CATAwtGraphicContext(this, g);
	CATSkin background = _theme.getSkin("Toolbar.Background");
	background.paint(gc, 0, 0, getSize().width, getSize().height);
	
	// taille des boutons
	int buttonHeigth = _button.getHeight(this);
	int buttonWidth = _button.getWidth(this);
	int highlightButtonHeigth = _buttonHighlight.getHeight(this);
	int highlightButtonWidth = _buttonHighlight.getWidth(this);
	// On choisi les dimensions des boutons en fonction 
	// de l'image la plus grande
	int finalButtonHeigth = Math.max(buttonHeigth, highlightButtonHeigth);
	int finalButtonWidth = Math.max(buttonWidth, highlightButtonWidth);
	// Ajustement de la position de l'image dans le bouton
	int offSetButtonX = (finalButtonWidth - buttonWidth)/2;
	int offSetButtonY = (finalButtonHeigth - buttonHeigth)/2;
	int offSetHiButtonX = (finalButtonWidth - highlightButtonWidth)/2;
	int offSetHiButtonY = (finalButtonHeigth - highlightButtonHeigth)/2;
	// Position du premier bouton
	int x = _margin;
	int y = _margin;
	// Index du bouton courant
	int i = 0;
	Enumeration modelEnumeration = _model.getCommands();
	while (modelEnumeration.hasMoreElements())
	    {
	    Object currentName = modelEnumeration.nextElement();
	    // Image du bouton 
	    Image iImage = _model.getImage(currentName);
	    // récup taille
	    int iHeight = iImage.getHeight(this);
	    int iWidth = iImage.getWidth(this);
	    // Détermination de l'image de bouton et de son origine
	    Image currentButton = _button;
	    Image currentButtonHi =_buttonHighlight;
	    // Images are compared by reference, and the first-button check runs before the last-button
	    // check. With a single command, the first images win when both sets are customized.
	    if (i == 0 && ((_buttonFirst != _button) || (_buttonFirstHighlight != _buttonHighlight)))
	    	{
	    	// Premier bouton ?
	    	currentButton = _buttonFirst;
	    	currentButtonHi = _buttonFirstHighlight;
	    	}
	    else if (!modelEnumeration.hasMoreElements() && ((_buttonLast != _button) || (_buttonLastHighlight != _buttonHighlight)))
	    	{
	    	// Dernier bouton ?
	    	currentButton = _buttonLast;
	    	currentButtonHi = _buttonLastHighlight;
	    	}
	    // Dessin de l'image du bouton
	    if (_selection != currentName)
		g.drawImage(currentButton, x + offSetButtonX, y + offSetButtonY, this);
	    else
		g.drawImage(currentButtonHi, x + offSetHiButtonX, y + offSetHiButtonY, this);			
	    // Dessin de l'image
	    int iX = x + (finalButtonWidth - iWidth)/2;
	    int iY = y + (finalButtonHeigth - iHeight)/2;
	    g.drawImage(iImage, iX, iY, this);
	    // Passe à l'item suivant
	    if (_orientation == VERTICAL)
		y += finalButtonHeigth;
	    else
		x += finalButtonWidth;
		// The counter is incremented in both orientations. Only the first-button test reads it.
		i++;
	    }
    }

    /**
     * Size is derived from the larger button image times the command count, plus the margin on
     * both sides. For example, 3 vertical buttons of 24 px with a margin of 2 give a height of
     * 3*24+4 = 76. With no commands, only the margins remain.
     */
    public Dimension getMinimumSize()
	{
		// taille des boutons
		int buttonHeigth = _button.getHeight(this);
		int buttonWidth = _button.getWidth(this);
		int highlightButtonHeigth = _buttonHighlight.getHeight(this);
		int highlightButtonWidth = _buttonHighlight.getWidth(this);
		// On choisi les dimentions du bouton final
		int finalButtonHeigth = Math.max(buttonHeigth, highlightButtonHeigth);
		int finalButtonWidth = Math.max(buttonWidth, highlightButtonWidth);
		// Combien de boutons
		int numberOfButtons = 0;
		Enumeration e = _model.getCommands();
		while (e.hasMoreElements())
			{
			e.nextElement();
			numberOfButtons++;
			}
		// Suivant le sens ...
		if (_orientation == VERTICAL)
		    return new Dimension(
			finalButtonWidth + 2*_margin, 
			finalButtonHeigth * numberOfButtons + 2*_margin);
		else
		    return new Dimension(
			finalButtonWidth * numberOfButtons + 2*_margin,
			finalButtonHeigth + 2*_margin);
	}

    public Dimension getPreferredSize()
	{
		// Preferred and maximum sizes always equal the minimum size, so layouts cannot stretch the
		// toolbar.
		return getMinimumSize();
	}

    public Dimension getMaximumSize()
	{
		return getPreferredSize();
	}

	/** Ajout d'un écouteur
     * <br> Ajoute un écouteur aux modifications de la toolbar.
     * <br>Ces listeners recevront les activations des boutons et pourront réagir
     * en activant l'action qui leur est associée.
     * @param listener Elément à ajouter.
	 */
    public void addToolbarListener(CATIToolbarListener listener)
	   {
	   _listeners.addElement(listener);
	   }

    public void mouseReleased(MouseEvent e)
	    {
	    // Détermine sur quel bouton l'utilisateur a cliqué
	    int offSet;
	    // Hit testing divides by the larger of the plain and highlight sizes, as layout does.
	    // A click inside the margin gives a negative value or zero after truncation toward
	    // zero.
	    if (_orientation == VERTICAL)
		offSet = (e.getY() - _margin) / Math.max(_button.getHeight(this), _buttonHighlight.getHeight(this));
	    else
		offSet = (e.getX() - _margin) / Math.max(_button.getWidth(this), _buttonHighlight.getWidth(this));
	    // Any offset below zero or past the last command yields null and is ignored.
	    Object hasToBeSelected = getCommand(offSet);
	    // Hors commande, ou commande déjà sélectionnée sans mode répétition
	    if ( hasToBeSelected == null 
		 || (hasToBeSelected == _selection && !_repeatModeOn) )
		return;
	    // Activation du bouton
	    _selection = hasToBeSelected;
	    // Surbrillance
	    repaint();															  
	    // The selection is always non-null here because the null case returned above.
	    if (_selection != null)
		{
		// On prévient les objets intéressés
		Enumeration listenerEnumeration = _listeners.elements();
		while (listenerEnumeration.hasMoreElements())
		    {
		    CATIToolbarListener listener = (CATIToolbarListener) listenerEnumeration.nextElement();
		    listener.commandActivated(_selection);
		    }
		}
	}

    public void mousePressed(MouseEvent e)
	{	
	}

    public void mouseEntered(MouseEvent e){}

    public void mouseExited(MouseEvent e) 
	{
	}

    public void mouseClicked(MouseEvent e) {}

    public void mouseMoved(MouseEvent e) {}

    public void mouseDragged(MouseEvent e) {}
	
	/**
	*   retourne une commande par son offset
 	*   @param commandOffSet
 	*   @return L'objet correspondant
	*/
	private Object getCommand(int commandOffSet)
	{
		Enumeration modelEnumeration = _model.getCommands();
		while (modelEnumeration.hasMoreElements())
		{
			if (commandOffSet == 0)
			{
				return modelEnumeration.nextElement();
			}
			modelEnumeration.nextElement();
			commandOffSet--;
		}
		return null;
	}

	// Références aux listeners de la barre d'outils
	private Vector		_listeners = new Vector();
	// Image qui défini le fond des boutons
	private Image 		_button;
	private Image 		_buttonFirst;
	private Image 		_buttonLast;
	// Image qui définit l'appuie sur un bouton
    private Image 		_buttonHighlight;
	private Image 		_buttonFirstHighlight;
	private Image 		_buttonLastHighlight;
	// Modèle de la toolbar
	private CATIToolbarModel 	_model;
	// Commande sélectionnée
	private Object 	_selection = null;
	// Orientation
	private int _orientation = VERTICAL;
	private int _margin = 0;
	private CATTheme _theme;
	// Mode choix unique ou simple
	private boolean _repeatModeOn = false;
	}

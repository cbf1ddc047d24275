package com.lanvebex.catjsystem.catjsyj2ee;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsypo.CATIUser;
import com.lanvebex.catjsystem.catjsypo.CATPO;

import java.lang.reflect.Method;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Exemple d'implantation de la session pour detecter l'invalidation des sessions J2EE.
 */

public class CATJ2EESession extends CATSession implements HttpSessionBindingListener
{
    /**
     * Specialisation de la trace
     **/
    private static CATTrace _trace = CATTrace.getTrace("CATJ2EESession");

    /**
     * Constructeur public d'une session a partir d'une session deja existante
     * @param user   L'utilisateur
     * @param name   Le nom
     * @param key    Cle ouverture
     * @param parent Nouvelle session est une copie du PO de cette session
     */
    public CATJ2EESession(CATIUser   user
                         ,String     name
                         ,String     key
                         ,CATPO      parent)
    {
        // Trace output reads user.getName(), so user must be non-null.
        super(user, name, key, parent);
        _trace.println("New session for "+user.getName());
    }

    /**
     * Constructeur public d'une session
     * @param strID        Indentifiant de session
     * @param user         L'utilisateur
     * @param user_space   Espace utilisateur
     * @param shared_space Espace partage
     * @param systemSpace  Espace systeme
     */
    public CATJ2EESession(String 	strID
            ,CATIUser 	user
            ,String 	user_space
            ,String 	shared_space
            ,CATPO		systemSpace)
    {
        super(strID, user, user_space, shared_space, systemSpace);
        _trace.println("New session for "+user.getName());
    }

    /**
     * L'objet est ajoute a la session
     */
    public void valueBound(HttpSessionBindingEvent v)
    {
        _trace.println("Session bounded for "+getUser().getName());
    }

    /**
     * L'objet est supprimé de la session : la session systeme est alors invalidee
     * et retiree.
     */
    public void valueUnbound(HttpSessionBindingEvent v)
    {
        // The session is flagged as dying for the whole cleanup, which lets the manager recognise
        // it.
        _trace.println("Session unbounded for "+getUser().getName());
     
        //
        //---------------------------------------------------------------------------
        // Suppression de la session systeme en fin de session
        //---------------------------------------------------------------------------
        CATJ2EEServletManager.addDyingSession(this);  
        // Failures are only printed, so removeDyingSession below still runs.
        try 
        {
          // Made current first, because the cleanup of the parent class may rely on the current
          // session.
          CATSession.setCurrentSession(this);
          // Calls the parent directly; this class's override would only remove the HTTP attribute
          // again.
          super.invalidateInternal();
          CATSession.removeSession(this);
        }
        catch (Throwable exp) {exp.printStackTrace();}    
        CATJ2EEServletManager.removeDyingSession(this); 
    }

    /**
     * Appelee en fin de session
     * Si une HttpSession J2EE est associee, on retire l'attribut de session
     * de la HttpSession J2EE ; sinon on invalide directement.
     */
    public void invalidateInternal()
    {
        _trace.println("End of session for "+getUser().getName());
        // When a container session is attached, removing the attribute fires valueUnbound, and
        // that performs the real invalidation.
        HttpSession  J2EESession = (HttpSession )getProperty("HTTP.SessionObject");
        if (J2EESession != null)
            J2EESession.removeAttribute("CATJSystem.CATSession");  // Delock of session
        else
            super.invalidateInternal();
    }

    /**
     * Synchronise la session avec le serveur web
     * On invoque ensuite sync qui sera spécifique du container web
     */
    public void sync()
    {
        HttpSession  J2EESession = (HttpSession )getProperty("HTTP.SessionObject");
        if (J2EESession != null)
        {
            // Appel par reflexion de la methode sync propre au container, si elle existe
            Class sessionClass = J2EESession.getClass();
            try
            {
                // A container without a public no-argument sync method throws
                // NoSuchMethodException, which is printed and ignored.
                Method sync = sessionClass.getMethod("sync",null);
                if (sync != null)
                    sync.invoke(J2EESession,null);
            }
            catch (Exception e) {e.printStackTrace();}
        }
    }
}

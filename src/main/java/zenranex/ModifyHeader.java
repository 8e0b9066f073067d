/*
 * Edits the LaTeX header of the current document: class, class options, macro file, packages and
 * their options, bibliography files, folder and style, and the spelling dictionary. The settings
 * live in the string fields. chargeEnTete fills them from the document's .cfg file or from
 * defaults, and etablitLaSelection copies them into the widgets. okHandler reads the widgets back,
 * writes the .cfg through sauveEnTete, rebuilds the bibliography path list with rafraichitBib, and
 * deletes the document's .aux and .toc files. The .cfg holds twelve lines, and sauveEnTete and
 * chargeEnTete must keep the same order.
 */
package zenranex;

import java.awt.Font;
import java.io.File;
import java.io.RandomAccessFile;

import javax.swing.DefaultComboBoxModel;

/**<p>
* Dialogue qui régit l'environnement LaTeX (en-tête) du document.
* </p>
* @see zenranex.ModifyHeader#initComponents()
*/
public class ModifyHeader extends javax.swing.JDialog {

    /**
     * Parent frame seen as a PretexFrame; the dialog takes its font size, resource bundles,
     * document name, language and the saved cursor coordinates in maGestion from it.
     */
    PretexFrame monFrame;

    /**
     * Filled from the os.name system property in the constructor.
     */
    String operateurSysteme ;	// Système d'exploitation utilisé
    
    /**
     * cancelHandler copies laSelection into leSelectionne.
     */
    byte laSelection ;
    byte laSelectionAvant ;
    byte leSelectionne ; // Pour remonter dans le programme
    byte leSelectionneAvant ;
    /**
     * Document class name; it is the first line of the .cfg and is appended to the class list by
     * rafraichitListeClasses.
     */
    String leStyle ;
    String lesMacros ;
    String lesOptions ;
    String lesUsePackages ;
    String lesPackOptions ;
    /**
     * Bibliography files, each with leBibDir in front; rafraichitBib builds this list and it is
     * never written to the .cfg.
     */
    String lesBibFiles ;
    /**
     * Bibliography file names as typed, separated by commas; this is the sixth .cfg line and the
     * source for lesBibFiles.
     */
    String lesQBibFiles ; // Avec les 'ditto's 
    String leBibDir ;
    String leBibStyle ;
    /**
     * Set in okHandler as "bibtex/bst/base/" plus the style, so "alpha" gives
     * "bibtex/bst/base/alpha".
     */
    String leBibStyleLong ;
    String leDico ;
    /**
     * Text form of the saved coordinates' abscisse and ordonnee; they are the tenth and eleventh
     * .cfg lines.
     */
    String leMarkPar ; // Paragraphe Relatif
    String leMarkCar ; // Position absolue

    /**
     * Initial class list; rafraichitListeClasses replaces it and appends leStyle.
     */
    String[] laListeClasses = 
	new String[] { "article" , "report" , "book" , "letter" , "slides" } ;
    
    String[] laListeStyles = 
	new String[] { "abbrv" , "apalike" , "ieeetr" , "siam" , "unsrt" , "alpha" , "plain" } ;

    /**
     * Models kept in fields so the refresh methods can swap the combo contents.
     */
    javax.swing.ComboBoxModel modeleClasses ; 
    
    javax.swing.ComboBoxModel modeleStyles ; 

    File unFichier = new File (".") ;
    /**
     * Absolute path of "."; the constructor cuts its last character.
     */
    String leChemin = unFichier.getAbsolutePath() ;

    
    /**
     * @param parent
     * @param title
     * @param modal
     */
    public ModifyHeader (java.awt.Frame parent, String title, boolean modal) {
        // The parent must be a PretexFrame, or the cast below throws ClassCastException.
        super(parent, title, modal);
        
        monFrame = (PretexFrame) parent ; // Notre interlocuteur
        operateurSysteme = System.getProperty("os.name") ; // Le système utilisé
        
        // monFrame must be set before this call, because every laFonte call in initComponents
        // reads monFrame.resTailleMenu; the combos exist only after it, so the models are
        // installed next.
        initComponents(); 

        // Replaces the placeholder "Item" models that initComponents puts in both combos.
        modeleClasses = new DefaultComboBoxModel(laListeClasses) ; 
        classCombo.setModel(modeleClasses) ;
        
        modeleStyles = new DefaultComboBoxModel(laListeStyles) ;
        comboStyles.setModel(modeleStyles) ;
        
        
        modTextDico.setText(monFrame.languageCourant + ".dic") ;
        // Editable combos let the user type a class or style that is not in the list;
        // getSelectedItem then returns the typed text.
        classCombo.setEditable(true) ;
        comboStyles.setEditable(true) ;
        // Ce bloc est là pour parer à toutes les éventualités
        leChemin = leChemin.substring(0, (leChemin.length() -1)) ; // Le répertoire courant
        // Defaults until chargeEnTete and etablitLaSelection replace them.
        leStyle = "article" ;
        lesMacros = "macro" ;
        lesOptions = "12pt" ;
        lesUsePackages = "" ;
        lesPackOptions = "" ;
        lesBibFiles = "" ;
        lesQBibFiles = "" ;
        leBibDir = "" ;
        leBibStyleLong = "bibtex/bst/base/plain" ;
        leBibStyle = "plain" ;
        leDico = monFrame.languageCourant + ".dic" ;
    }

	/** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        modStyle = new javax.swing.JLabel();
        modOptions = new javax.swing.JLabel();
        modTexOptions = new javax.swing.JTextField();
        modUsePackage = new javax.swing.JLabel();
        modTexUsePackage = new javax.swing.JTextField();
        modPacOptions = new javax.swing.JLabel();
        modTexPacOptions = new javax.swing.JTextField();
        modMacro = new javax.swing.JLabel();
        modBibFile = new javax.swing.JLabel();
        modTexBibFiles = new javax.swing.JTextField();
        modBibDir = new javax.swing.JLabel();
        modTexBibDir = new javax.swing.JTextField();
        modBibStyle = new javax.swing.JLabel();
        modDico = new javax.swing.JLabel();
        modTextDico = new javax.swing.JTextField();
        buttonOK = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        modTexMacro = new javax.swing.JTextField();
        checkHyperRef = new javax.swing.JCheckBox();
        classCombo = new javax.swing.JComboBox();
        comboStyles = new javax.swing.JComboBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMaximumSize(new java.awt.Dimension(710, 480));
        setMinimumSize(new java.awt.Dimension(710, 480));
        setPreferredSize(new java.awt.Dimension(710, 480));
        // With no layout manager, every widget is placed by setBounds, and resizing the dialog
        // does not move anything.
        getContentPane().setLayout(null);

        modStyle.setFont(laFonte());
        // Labels come from this bundle at construction; reecritCesMenus relabels them later from
        // monFrame.resMenus.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("zenranex/Resources/menuStrings");
        modStyle.setText(bundle.getString("class"));
        modStyle.setName("modStyle");
        getContentPane().add(modStyle);
        modStyle.setBounds(0, 80, 240, 16);

        modOptions.setFont(laFonte());
        modOptions.setText(bundle.getString("options"));
        modOptions.setName("modOptions");
        getContentPane().add(modOptions);
        modOptions.setBounds(0, 141, 250, 16);

        modTexOptions.setFont(laFonte());
        modTexOptions.setText("12pt");
        modTexOptions.setName("modTexOptions");
        getContentPane().add(modTexOptions);
        modTexOptions.setBounds(250, 140, 440, 28);

        modUsePackage.setFont(laFonte());
        modUsePackage.setText(bundle.getString("usePackage"));
        modUsePackage.setName("modUsePackage");
        getContentPane().add(modUsePackage);
        modUsePackage.setBounds(0, 170, 240, 16);

        modTexUsePackage.setFont(laFonte());
        modTexUsePackage.setName("modTexUsePackage");
        getContentPane().add(modTexUsePackage);
        modTexUsePackage.setBounds(250, 170, 440, 28);

        modPacOptions.setFont(laFonte());
        modPacOptions.setText(bundle.getString("pacOptions"));
        modPacOptions.setName("modPacOptions");
        getContentPane().add(modPacOptions);
        modPacOptions.setBounds(0, 200, 250, 16);

        modTexPacOptions.setFont(laFonte());
        modTexPacOptions.setName("modTexPacOptions");
        getContentPane().add(modTexPacOptions);
        modTexPacOptions.setBounds(250, 200, 440, 28);

        modMacro.setFont(laFonte());
        modMacro.setText(bundle.getString("macro"));
        modMacro.setName("modMacro");
        getContentPane().add(modMacro);
        modMacro.setBounds(0, 230, 230, 16);

        modBibFile.setFont(laFonte());
        modBibFile.setText(bundle.getString("bibFile"));
        modBibFile.setName("modBibFile");
        getContentPane().add(modBibFile);
        modBibFile.setBounds(0, 260, 230, 16);

        modTexBibFiles.setFont(laFonte());
        modTexBibFiles.setName("modTexBibFiles");
        getContentPane().add(modTexBibFiles);
        modTexBibFiles.setBounds(250, 260, 440, 28);

        modBibDir.setFont(laFonte());
        modBibDir.setText(bundle.getString("bibDir"));
        modBibDir.setName("modBibDir");
        getContentPane().add(modBibDir);
        modBibDir.setBounds(0, 296, 240, 16);

        modTexBibDir.setFont(laFonte());
        modTexBibDir.setName("modTexBibDir");
        getContentPane().add(modTexBibDir);
        modTexBibDir.setBounds(250, 290, 440, 28);

        modBibStyle.setFont(laFonte());
        modBibStyle.setText(bundle.getString("bibStyle"));
        modBibStyle.setName("modBibStyle");
        getContentPane().add(modBibStyle);
        modBibStyle.setBounds(0, 330, 250, 16);

        modDico.setFont(laFonte());
        modDico.setText(bundle.getString("dictionnary"));
        modDico.setName("modDico");
        getContentPane().add(modDico);
        modDico.setBounds(0, 370, 240, 16);

        modTextDico.setFont(laFonte());
        modTextDico.setName("modTextDico");
        getContentPane().add(modTextDico);
        modTextDico.setBounds(250, 370, 440, 28);

        buttonOK.setFont(laFonte());
        buttonOK.setText(bundle.getString("ok"));
        buttonOK.setName("buttonOK");
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                okHandler(evt);
            }
        });
        getContentPane().add(buttonOK);
        buttonOK.setBounds(10, 440, 70, 29);

        buttonCancel.setFont(laFonte());
        buttonCancel.setText(bundle.getString("cancel"));
        buttonCancel.setName("buttonCancel");
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelHandler(evt);
            }
        });
        getContentPane().add(buttonCancel);
        buttonCancel.setBounds(530, 440, 150, 29);

        modTexMacro.setFont(laFonte());
        getContentPane().add(modTexMacro);
        modTexMacro.setBounds(250, 230, 440, 28);

        checkHyperRef.setFont(laFonte());
        checkHyperRef.setText("Hyper Ref");
        checkHyperRef.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                hyperRef(evt);
            }
        });
        getContentPane().add(checkHyperRef);
        checkHyperRef.setBounds(150, 410, 360, 23);

        classCombo.setFont(laFonte());
        // Placeholder entries; the constructor replaces this model.
        classCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        getContentPane().add(classCombo);
        classCombo.setBounds(250, 80, 310, 27);

        comboStyles.setFont(laFonte());
        comboStyles.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        getContentPane().add(comboStyles);
        comboStyles.setBounds(250, 330, 440, 27);

        // Outer size is 726 by 537, set after the 710 by 480 size limits above.
        setBounds(0, 0, 726, 537);
    }

    /**
     * A new bold Dialog font on each call, sized by the frame's menu size setting.
     */
    Font laFonte () {
    		return new Font("Dialog", Font.BOLD, monFrame.resTailleMenu) ;
    }
    
    /**
     * Leaves every field and the .cfg as they were and discards any text typed in the dialog.
     */
    private void cancelHandler(java.awt.event.ActionEvent evt) {
        leSelectionne = laSelection ;
        dispose() ;
    }

    private void okHandler(java.awt.event.ActionEvent evt) {

        // All widgets are read first so that sauveEnTete writes what the user typed, not the
        // loaded values.
        lesQBibFiles = modTexBibFiles.getText() ;
        leBibDir = modTexBibDir.getText() ;
        // With editable combos this may be text that is not in the list.
        leStyle = (String) classCombo.getSelectedItem() ;
        leBibStyle = (String) comboStyles.getSelectedItem() ;
        leBibStyleLong = "bibtex/bst/base/" + leBibStyle ;
        lesMacros = modTexMacro.getText() ;
        lesOptions = modTexOptions.getText() ;
        lesUsePackages = modTexUsePackage.getText() ;
        lesPackOptions = modTexPacOptions.getText() ;
        leDico = modTextDico.getText() ;
        
        // These coordinates are only taken when the frame has saved coordinates; sauveEnTete
        // overwrites both marks right after.
        if (monFrame.maGestion.mesCoordMemorisees != null) {
            leMarkPar = String.valueOf(monFrame.maGestion.mesCoordMemorisees.abscisse) ;
            leMarkCar = String.valueOf(monFrame.maGestion.mesCoordMemorisees.ordonnee) ;
        }
        if (lesQBibFiles.equals("")) {
        		monFrame.statusBar.setText(monFrame.resTips.getString("bibTeXnotUsed")) ;
        } else {
        		monFrame.statusBar.setText(monFrame.resTips.getString("bibTeXused") 
        									+ lesQBibFiles) ;
        }
        // Saving comes before rafraichitBib; both read lesQBibFiles and leBibDir as just set
        // above.
        sauveEnTete() ;

        rafraichitBib() ;

        // The .aux and .toc files are deleted so the next LaTeX run rebuilds them under the new
        // header; File.delete just returns false when a file is absent.
        File fichierAux = new File (monFrame.nomDuDocumentAbsolu + ".aux") ;
        fichierAux.delete() ;
        
        fichierAux = new File (monFrame.nomDuDocumentAbsolu + ".toc") ;
        fichierAux.delete() ;
        
        dispose() ; 
    }

    private void hyperRef(java.awt.event.ActionEvent evt) {
       
        // Starts from the text field, so that packages typed but not yet confirmed are kept.
        lesUsePackages = modTexUsePackage.getText() ;
        // Example: the field "{amsmath}" becomes "{amsmath},{hyperref}" when the box is ticked;
        // "{hyperref},{amsmath}" becomes "{amsmath}" when it is cleared.
        if (checkHyperRef.isSelected()) {
            if (lesUsePackages.equals("")) 
                lesUsePackages = "{hyperref}" ;
            else {
                lesUsePackages += ",{hyperref}" ;
            }
        } else { 
            // The comma-prefixed form is removed first, then a leading one with the comma after it,
            // so no comma is left dangling; replace removes every occurrence.
            if (lesUsePackages.contains(",{hyperref}")) {
                lesUsePackages = lesUsePackages.replace(",{hyperref}", "") ;
            } else if (lesUsePackages.contains("{hyperref}")) {
                lesUsePackages = lesUsePackages.replace("{hyperref},", "").replace("{hyperref}", "") ;
            }
        } 
        // Only the text field is updated; nothing reaches the .cfg until OK.
        modTexUsePackage.setText(lesUsePackages) ;
    }

    /**
     * Relabels the widgets from monFrame.resMenus after a language change. It also resets the
     * options field to "12pt", fills the macro field with the translated label, empties the
     * bibliography files field and restores the folder from leBibDir, so text typed but not
     * confirmed is lost.
     */
    protected void reecritCesMenus () {
    		buttonOK.setText(monFrame.resMenus.getString("ok")) ;
    		buttonCancel.setText(monFrame.resMenus.getString("cancel")) ;
    		modStyle.setText(monFrame.resMenus.getString("class")) ;
    		modOptions.setText(monFrame.resMenus.getString("options")) ;
    		modTexOptions.setText("12pt") ;
    		modMacro.setText(monFrame.resMenus.getString("macro")) ;
    		modTexMacro.setText(monFrame.resMenus.getString("macro")) ;
    		modUsePackage.setText(monFrame.resMenus.getString("usePackage")) ;
    		modBibFile.setText(monFrame.resMenus.getString("bibFile")) ;
        modTexBibFiles.setText("") ;
        modBibDir.setText(monFrame.resMenus.getString("bibDir")) ;
        modTexBibDir.setText(leBibDir) ;
        modBibStyle.setText(monFrame.resMenus.getString("bibStyle")) ;
        modPacOptions.setText(monFrame.resMenus.getString("pacOptions")) ;
        modDico.setText(monFrame.resMenus.getString("dictionnary")) ;  
    			
    }
    
    /**
     * Remet à jour la variable lesBibFiles à partir de l'élément modifié pour lequel 
     * lesQBibFiles fait référence.
     */
    void rafraichitBib () {    		    		
    		// Example: lesQBibFiles "refs,more", leBibDir "/b" and separator "/" give
    		// "/b/refs,/b/more"; only the last entry has no comma after it.
    		boolean fini = false ;
    		lesBibFiles = "" ;
        String[] bibFiles = monFrame.decoupe(lesQBibFiles, ",") ;
        for (int k = 0 ; k < bibFiles.length ; k++) {
        		// The loop stops at the last piece, or early when the next piece from
        		// monFrame.decoupe is null or empty, so no trailing comma is added.
        		if (((k + 1) == bibFiles.length) || (bibFiles[k + 1] == null) || (bibFiles[k + 1].equals(""))) fini = true ;
        		if (fini) {
        			lesBibFiles += (leBibDir + monFrame.separateurFichier + bibFiles[k]) ;
        			break ;
        		}
        		lesBibFiles += (leBibDir + monFrame.separateurFichier + bibFiles[k] + ",") ;
        }
        /**Il faudrait remplacer systématiquement les '\' par des '/', mais est-ce bien 
         * compatible avec les corrections partout ailleurs ?...*/
        lesBibFiles = lesBibFiles.replace('\\', '/') ;
    }
        
    /**
     * Dialogue créé et initialisé avec les informations issues du fichier .cfg associé au document.
     */
    void etablitLaSelection() {
        // Expects all fields to be filled, for example by chargeEnTete; a null field would reach
        // the widgets as is.
        modTexOptions.setText(lesOptions) ;
        modTexMacro.setText(lesMacros) ;
        modTexUsePackage.setText(lesUsePackages) ;
        modTexPacOptions.setText(lesPackOptions) ;
        /**Il faudrait remplacer systématiquement les '\' par des '/', mais est-ce bien 
         * compatible avec les corrections partout ailleurs ?...*/
        lesQBibFiles = lesQBibFiles.replace('\\', '/') ;
        modTexBibFiles.setText(lesQBibFiles) ;
        modTexBibDir.setText(leBibDir) ;
        modTextDico.setText(leDico) ;
        // On an editable combo, setSelectedItem shows the value even when it is not in the list.
        classCombo.setSelectedItem(leStyle) ;
        comboStyles.setSelectedItem(leBibStyle) ;
    }

    
    /**Mémorise certaines variables de ModifyHeader dans le fichier .cfg associé 
     * au document.
     */
    void sauveEnTete () {
    		// A new document, never saved, has no .cfg, as in chargeEnTete.
    		if (monFrame.nomDuDocumentAbsolu.equals("NewDoc")) return ;
        // Both names now refer to the same coordinates object, so later changes to the current
        // position also show in the saved one.
        monFrame.maGestion.mesCoordMemorisees = monFrame.maGestion.mesCoordCourantes ;
        leMarkPar = String.valueOf(monFrame.maGestion.mesCoordMemorisees.abscisse) ;
        leMarkCar = String.valueOf(monFrame.maGestion.mesCoordMemorisees.ordonnee) ;
        // Each value ends with a newline, one per .cfg line, in the order chargeEnTete reads them
        // back.
        String leNStyle = leStyle + "\n" ;
        String lesNMacros = lesMacros + "\n" ;
        String lesNOptions = lesOptions + "\n" ;
        String lesNUsePackages = lesUsePackages + "\n" ;
        String lesNPackOptions = lesPackOptions + "\n" ;
        String lesNBibFiles = lesQBibFiles + "\n" ;
        String leNBibDir = leBibDir + "\n" ;
        String leNBibStyle = leBibStyle + "\n" ;
        String leNDico = leDico + "\n" ;
        String leNMarkPar = leMarkPar + "\n" ;
        String leNMarkCar = leMarkCar + "\n" ;
        String leNLangueEdit = monFrame.langueEdit + "\n" ;
		
        try {
    			RandomAccessFile fichierSauve = new RandomAccessFile(monFrame.nomDuDocumentAbsolu 
    	                                                                     + ".cfg","rw");
            fichierSauve.setLength(0) ; // Rien ne reste d'un .cfg plus long
            // ISO8859_1 matches RandomAccessFile.readLine, which turns each byte into one
            // character; characters outside Latin-1 are written as '?'.
            fichierSauve.write(leNStyle.getBytes("ISO8859_1")) ;                              
            fichierSauve.write(lesNMacros.getBytes("ISO8859_1")) ;
            fichierSauve.write(lesNOptions.getBytes("ISO8859_1")) ;
            fichierSauve.write(lesNUsePackages.getBytes("ISO8859_1")) ;
            fichierSauve.write(lesNPackOptions.getBytes("ISO8859_1")) ;
            fichierSauve.write(lesNBibFiles.getBytes("ISO8859_1")) ;
            fichierSauve.write(leNBibDir.getBytes("ISO8859_1")) ;
            fichierSauve.write(leNBibStyle.getBytes("ISO8859_1")) ;
            fichierSauve.write(leNDico.getBytes("ISO8859_1")) ;
            fichierSauve.write(leNMarkPar.getBytes("ISO8859_1")) ; // Position en Paragraphes
            fichierSauve.write(leNMarkCar.getBytes("ISO8859_1")) ; // Position en Coordonnées
            fichierSauve.write(leNLangueEdit.getBytes("ISO8859_1")) ;
            fichierSauve.close() ;
        } catch (Exception e) {
            e.printStackTrace() ;
            monFrame.statusBar.setText(monFrame.resTips.getString("headerNotSaved") + e.getMessage()) ;
        }
 
    }
    
    /**
     * Reconstruit la liste des classes selon optionTex
     */
    void rafraichitListeClasses() {
    		// With optionTex 1 the AMS classes are offered. leStyle is always appended so the
    		// loaded class can be chosen; when it is already in the list, such as "article", it
    		// appears twice.
    		if (monFrame.optionTex == 1) laListeClasses = new String[] { "amsart" , "amsbook" ,
    				"amsldoc" , "amsproc" , leStyle} ;
    		else laListeClasses = new String[] { "article" , "report" , "book" , "letter" , "slides" , 
    				leStyle } ;
        modeleClasses = new DefaultComboBoxModel(laListeClasses) ; 
        classCombo.setModel(modeleClasses) ;
        classCombo.setSelectedItem(leStyle) ;
    }
    
    /**
     * Appends the current bibliography style the same way, so a custom style loaded from the .cfg
     * stays selectable.
     */
    void rafraichitListeStyles() {
    		laListeStyles = new String[] { 
            "abbrv" , "apalike" , "ieeetr" , "siam" , "unsrt" , "alpha" , "plain" , leBibStyle } ;
		modeleStyles = new DefaultComboBoxModel(laListeStyles) ;
		comboStyles.setModel(modeleStyles) ;
		comboStyles.setSelectedItem(leBibStyle) ;    			
    }
    
    
    /**
     * Charge <nomDuDocumentAbsolu>.cfg ou en initialise les variables avec les valeurs par défaut 
     * si l'on ne dispose pas d'un fichier .cfg associé. 
     */
    void chargeEnTete () {
        // A document with no name, or the name "NewDoc", has no .cfg, so the defaults are used and
        // the editor language follows the interface language.
        if ((monFrame.nomDuDocumentAbsolu == null) || (monFrame.nomDuDocumentAbsolu.equals("NewDoc")))
            {
                leStyle = "article" ;
                lesMacros = "macro" ;
                lesOptions = "12pt" ;
                lesUsePackages = "" ;
                lesPackOptions = "" ;
                lesQBibFiles = "" ;
                // The default bibliography folder is the "bibFiles" folder under
                // monFrame.mesCommandes.leJaPreTeX.
                leBibDir = monFrame.mesCommandes.leJaPreTeX + "bibFiles" ;
                leMarkPar = "0" ; // à corriger !!!
                leMarkCar = "0" ; // à corriger !!!
                leBibStyle = "plain" ;
                leDico = monFrame.languageCourant + ".dic" ;
                monFrame.langueEdit = monFrame.languageCourant ; // Vis à vis de l'éditeur 
                // false makes the frame's maMagie load again from the start.
                monFrame.maGestion.maMagie.dejaCharge = false ; // Pour réinitialisation <magic>
                return ;
            }
        try {
            RandomAccessFile fichierSauve = new RandomAccessFile(monFrame.nomDuDocumentAbsolu 
                                                                     + ".cfg", "r") ;
           // Set before reading; the catch block below sets it back to false on any failure.
           monFrame.maGestion.maMagie.dejaCharge = true ; // Pour réinitialisation <magic>
		   // readLine returns null at end of file, so a .cfg with fewer lines leaves the later
		   // fields null: missing marks count as 0 and a null dictionary marks the old format.
		   leStyle = fichierSauve.readLine() ;
		   lesMacros = fichierSauve.readLine() ;
		   lesOptions = fichierSauve.readLine() ;
		   lesUsePackages = fichierSauve.readLine() ;
		   lesPackOptions = fichierSauve.readLine() ;
		   lesQBibFiles = fichierSauve.readLine() ;
		   leBibDir = fichierSauve.readLine() ;
		   leBibStyle = fichierSauve.readLine() ;
		   leDico = fichierSauve.readLine() ; 
		   leMarkPar = fichierSauve.readLine() ; // Position paragraphique
		   leMarkCar = fichierSauve.readLine() ; // Position Absolue
		   monFrame.langueEdit = fichierSauve.readLine() ; // Vis à vis de l'éditeur
		    fichierSauve.close() ;	        
        } catch (Exception e) { // Fichier de paramètres inexistant
            leStyle = "article" ;
            lesMacros = "macro" ;
            lesOptions = "12pt" ;
            lesUsePackages = "" ;
            lesPackOptions = "" ;
            lesQBibFiles = "" ;
            leBibDir = monFrame.mesCommandes.leJaPreTeX + "bibFiles" ;
            leMarkPar = "0" ; // à corriger !!!
            leMarkCar = "0" ; // à corriger !!!
            leBibStyle = "plain" ;
            leDico = monFrame.languageCourant + ".dic" ;
            monFrame.langueEdit = monFrame.languageCourant ; // Vis à vis de l'éditeur
            monFrame.maGestion.maMagie.dejaCharge = false ; // Pour réinitialisation <magic>
            return ;
        }
        
        // A missing mark counts as 0; a line that is not a whole number makes parseInt throw
        // NumberFormatException out of chargeEnTete.
        int entierPar = Integer.parseInt(leMarkPar == null ? "0" : leMarkPar) ;
        int entierCar = Integer.parseInt(leMarkCar == null ? "0" : leMarkCar) ;
        if (monFrame.maGestion.mesCoordMemorisees != null) {
        		monFrame.maGestion.mesCoordMemorisees.abscisse = entierPar ; // Position en Paragraphes
        		monFrame.maGestion.mesCoordMemorisees.ordonnee = entierCar ; // Position en Coordonnées
        } else {
        		// With no saved coordinates, the marks read from the file are ignored and the
        		// current position is set to 0 and 10.
        		monFrame.maGestion.mesCoordCourantes.abscisse = 0  ; // Position en Paragraphes
        		monFrame.maGestion.mesCoordCourantes.ordonnee = 10 ; // Position en Coordonnées
        	}
    
        if (leDico == null) { // Ancien format des .cfg
            monFrame.languageCourant = "français" ;
            leDico = monFrame.languageCourant + ".dic" ;
            monFrame.langueEdit = monFrame.languageCourant ; // Vis à vis de l'éditeur
            monFrame.maGestion.maMagie.dejaCharge = false ; // Pour réinitialisation <magic>
        } else {
        		// "english.dic" gives the language "english"; a name with no '.' makes lastIndexOf
        		// return -1 and substring throw.
        		int pos = leDico.lastIndexOf('.') ;
        		monFrame.languageCourant = leDico.substring(0, pos) ;
        }
        
        // The check box follows the loaded package list, so its state matches the .cfg and not the
        // last click.
        if (lesUsePackages.contains("{hyperref}")) 
            checkHyperRef.setSelected(true) ;
        else
            checkHyperRef.setSelected(false) ;
        
            // lesBibFiles is rebuilt from the loaded names and folder, because only lesQBibFiles
            // is stored in the .cfg.
            rafraichitBib() ;
        
	// If the .cfg ended before this line, the field is null and length throws
	// NullPointerException.
	int longueur = leStyle.length() ;
	leStyle = leStyle.substring(0, longueur) ;
	
        // Rebuilding after loading puts the loaded class and style into the combo lists and
        // selects them.
        rafraichitListeClasses() ;
        rafraichitListeStyles() ;
        
	longueur = lesMacros.length() ;
	lesMacros = lesMacros.substring(0, longueur) ;
	
	longueur = lesOptions.length() ;
	lesOptions = lesOptions.substring(0, longueur) ;
	
	longueur = lesUsePackages.length() ;
	lesUsePackages = lesUsePackages.substring(0, longueur) ;
	
        longueur = lesPackOptions.length() ;
        lesPackOptions = lesPackOptions.substring(0, longueur) ;
	
        longueur = lesQBibFiles.length() ; 
        lesQBibFiles = lesQBibFiles.substring(0, longueur) ;

        longueur = leBibDir.length() ;
        leBibDir = leBibDir.substring(0, longueur) ;
        
        longueur = leBibStyle.length() ;
        leBibStyle = leBibStyle.substring(0, longueur) ;

	longueur = leDico.length() ;
	leDico = leDico.substring(0, longueur) ;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonCancel;
    /**
     * Protected, like modTextDico, so code in the same package can reach it directly.
     */
    protected javax.swing.JButton buttonOK;
    private javax.swing.JComboBox classCombo;
    private javax.swing.JComboBox comboStyles;
    private javax.swing.JCheckBox checkHyperRef;
    private javax.swing.JLabel modBibDir;
    private javax.swing.JLabel modBibFile;
    private javax.swing.JLabel modBibStyle;
    private javax.swing.JLabel modDico;
    private javax.swing.JLabel modMacro;
    private javax.swing.JLabel modOptions;
    private javax.swing.JLabel modPacOptions;
    private javax.swing.JLabel modStyle;
    private javax.swing.JTextField modTexBibDir;
    private javax.swing.JTextField modTexBibFiles;
    private javax.swing.JTextField modTexMacro;
    private javax.swing.JTextField modTexOptions;
    private javax.swing.JTextField modTexPacOptions;
    private javax.swing.JTextField modTexUsePackage;
    protected javax.swing.JTextField modTextDico;
    private javax.swing.JLabel modUsePackage;
    // End of variables declaration//GEN-END:variables

}

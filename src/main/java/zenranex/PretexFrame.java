package zenranex;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

/**<p>
* Fenêtre principale : le document, ses menus et sa barre d'état.
* </p>
* @see zenranex.ModifyHeader
*/
public class PretexFrame extends javax.swing.JFrame {

    int resTailleMenu = 12 ; // Taille des polices des menus
    String nomDuDocumentAbsolu ; // Chemin absolu du document, sans ".tex"
    String languageCourant = "français" ; // Langue du document
    String langueEdit = languageCourant ; // Langue de l'éditeur
    String separateurFichier = File.separator ;
    int optionTex = 0 ; // 0 : classes standard, 1 : classes AMS
    ResourceBundle resMenus = ResourceBundle.getBundle("zenranex/Resources/menuStrings") ;
    ResourceBundle resTips = ResourceBundle.getBundle("zenranex/Resources/tipsStrings") ;
    javax.swing.JLabel statusBar = new javax.swing.JLabel(" ") ;
    Gestion maGestion = new Gestion() ;
    Commandes mesCommandes = new Commandes() ;
    ModifyHeader monEnTete ; // L'en-tête du document

    javax.swing.JMenu menuDocument = new javax.swing.JMenu() ;
    javax.swing.JMenuItem itemEnTete = new javax.swing.JMenuItem() ;
    javax.swing.JCheckBoxMenuItem itemAMS = new javax.swing.JCheckBoxMenuItem() ;
    javax.swing.JMenu menuLangue = new javax.swing.JMenu() ;
    javax.swing.JMenuItem itemAnglais = new javax.swing.JMenuItem("English") ;
    javax.swing.JMenuItem itemFrancais = new javax.swing.JMenuItem("Français") ;

    /**
     * @param document le document (.tex), ou null pour un nouveau document
     */
    public PretexFrame (String document) {
        nomDuDocumentAbsolu = "NewDoc" ;
        if (document != null) {
            nomDuDocumentAbsolu = new File(document).getAbsolutePath() ;
            if (nomDuDocumentAbsolu.endsWith(".tex"))
                nomDuDocumentAbsolu = nomDuDocumentAbsolu.substring(0, nomDuDocumentAbsolu.length() - 4) ;
        }
        setTitle(nomDuDocumentAbsolu) ;
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE) ;

        itemEnTete.addActionListener(evt -> {
            monEnTete.etablitLaSelection() ;
            monEnTete.setLocationRelativeTo(this) ;
            monEnTete.setVisible(true) ;
        }) ;
        itemAMS.addActionListener(evt -> {
            optionTex = itemAMS.isSelected() ? 1 : 0 ;
            monEnTete.rafraichitListeClasses() ;
        }) ;
        // Locale.ROOT donne les fichiers de base, en anglais, même sur une machine française
        itemAnglais.addActionListener(evt -> changeLangue(Locale.ROOT)) ;
        itemFrancais.addActionListener(evt -> changeLangue(Locale.FRENCH)) ;
        menuDocument.add(itemEnTete) ;
        menuDocument.add(itemAMS) ;
        menuLangue.add(itemAnglais) ;
        menuLangue.add(itemFrancais) ;
        javax.swing.JMenuBar barreDeMenus = new javax.swing.JMenuBar() ;
        barreDeMenus.add(menuDocument) ;
        barreDeMenus.add(menuLangue) ;
        setJMenuBar(barreDeMenus) ;
        etiquetteLesMenus() ;
        getContentPane().add(statusBar, java.awt.BorderLayout.SOUTH) ;
        setSize(800, 600) ;

        monEnTete = new ModifyHeader(this, resMenus.getString("header"), true) ;
        monEnTete.chargeEnTete() ;
    }

    void etiquetteLesMenus () {
        menuDocument.setText(resMenus.getString("document")) ;
        itemEnTete.setText(resMenus.getString("header")) ;
        itemAMS.setText(resMenus.getString("amsClasses")) ;
        menuLangue.setText(resMenus.getString("language")) ;
    }

    /**
     * Recharge resMenus et resTips dans la langue choisie et réécrit les menus, ceux de l'en-tête
     * compris.
     */
    void changeLangue (Locale langue) {
        resMenus = ResourceBundle.getBundle("zenranex/Resources/menuStrings", langue) ;
        resTips = ResourceBundle.getBundle("zenranex/Resources/tipsStrings", langue) ;
        etiquetteLesMenus() ;
        monEnTete.setTitle(resMenus.getString("header")) ;
        monEnTete.reecritCesMenus() ;
    }

    /**
     * Les morceaux non vides de chaine entre les séparateurs, dans l'ordre.
     */
    String[] decoupe (String chaine, String separateur) {
        ArrayList<String> morceaux = new ArrayList<String>() ;
        for (String morceau : chaine.split(Pattern.quote(separateur)))
            if (!morceau.equals("")) morceaux.add(morceau) ;
        return morceaux.toArray(new String[0]) ;
    }

    public static void main (String[] args) {
        final String document = (args.length > 0) ? args[0] : null ;
        java.awt.EventQueue.invokeLater(() -> new PretexFrame(document).setVisible(true)) ;
    }
}

/*
 * Tests drive the header dialog of the main window without ever showing it. Each test writes a
 * these.cfg into a JUnit temporary folder (or writes none), builds a PretexFrame the way main
 * does, and runs etablitLaSelection as the header menu would. It then reads or edits the dialog's
 * fields by reflection and presses its buttons with doClick. The results are checked in the
 * fields, the status bar, the .cfg written back, and the files left in the folder.
 */
package zenranex;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Les travaux de l'en-tête, depuis la fenêtre principale comme au démarrage. Le dialogue est
 * modal : il n'est pas montré, ses boutons sont pressés par doClick.
 */
public class PretexFrameTest {

    @Rule public TemporaryFolder dossier = new TemporaryFolder() ;

    /**
     * Twelve .cfg lines in file order. The macro name sits on the second line, while the dialog
     * shows it as the fifth field.
     */
    static final String[] EN_TETE = { "report", "macro", "11pt,a4paper", "{amsmath},{hyperref}",
        "[T1]", "refs,autres", "/bib", "alpha", "english.dic", "3", "42", "français" } ;

    /** these.tex dans le dossier, avec son .cfg quand des lignes sont données. */
    String document (File ici, String... lignes) throws Exception {
        // With no lines, no .cfg is written and these.tex itself is never created; only its path
        // is returned.
        if (lignes.length > 0)
            Files.write(new File(ici, "these.cfg").toPath(),
                        (String.join("\n", lignes) + "\n").getBytes(StandardCharsets.ISO_8859_1)) ;
        return new File(ici, "these.tex").getPath() ;
    }

    /** Démarre comme main et ouvre l'en-tête comme le menu. */
    PretexFrame ouvre (String document) {
        PretexFrame frame = new PretexFrame(document) ;
        // The dialog is modal, so setVisible would block the test; only the loading step of the
        // menu action is run.
        frame.monEnTete.etablitLaSelection() ;
        return frame ;
    }

    /**
     * Fields are read by reflection with setAccessible, so a test can reach them whatever their
     * access level.
     */
    static Object champ (ModifyHeader enTete, String nom) throws Exception {
        java.lang.reflect.Field f = ModifyHeader.class.getDeclaredField(nom) ;
        f.setAccessible(true) ;
        return f.get(enTete) ;
    }

    /**
     * A combo box gives its selected item; any other field must be a JTextField, or the cast
     * throws ClassCastException.
     */
    static String texte (ModifyHeader enTete, String nom) throws Exception {
        Object c = champ(enTete, nom) ;
        if (c instanceof JComboBox) return (String) ((JComboBox) c).getSelectedItem() ;
        return ((JTextField) c).getText() ;
    }

    /**
     * The order follows the dialog, not the .cfg: modTexMacro comes fifth here but holds the
     * .cfg's second line.
     */
    static String[] lesChamps (ModifyHeader enTete) throws Exception {
        String[] noms = { "classCombo", "modTexOptions", "modTexUsePackage", "modTexPacOptions",
            "modTexMacro", "modTexBibFiles", "modTexBibDir", "comboStyles", "modTextDico" } ;
        String[] valeurs = new String[noms.length] ;
        for (int i = 0 ; i < noms.length ; i++) valeurs[i] = texte(enTete, noms[i]) ;
        return valeurs ;
    }

    static void clique (ModifyHeader enTete, String bouton) throws Exception {
        ((javax.swing.AbstractButton) champ(enTete, bouton)).doClick() ;
    }

    @Test
    public void unDocumentMontreSonEnTete () throws Exception {
        PretexFrame frame = ouvre(document(dossier.getRoot(), EN_TETE)) ;
        assertArrayEquals(new String[] { "report", "11pt,a4paper", "{amsmath},{hyperref}", "[T1]",
            "macro", "refs,autres", "/bib", "alpha", "english.dic" }, lesChamps(frame.monEnTete)) ;
        // The packages line contains {hyperref}, and the box is expected to be ticked.
        assertTrue(((JCheckBox) champ(frame.monEnTete, "checkHyperRef")).isSelected()) ;
        assertEquals("english", frame.languageCourant) ;
        assertTrue(frame.maGestion.maMagie.dejaCharge) ;

        // Ancien format : ni dictionnaire ni marques.
        File ancien = dossier.newFolder("ancien") ;
        // Only the first eight lines are written, so the loader must fall back to français.dic and
        // leave dejaCharge false.
        frame = ouvre(document(ancien, Arrays.copyOf(EN_TETE, 8))) ;
        assertEquals("français.dic", texte(frame.monEnTete, "modTextDico")) ;
        assertEquals("français", frame.langueEdit) ;
        assertFalse(frame.maGestion.maMagie.dejaCharge) ;
    }

    @Test
    public void sansCfgNiDocumentLesValeursParDefaut () throws Exception {
        // Same value as Commandes.leJaPreTeX followed by bibFiles.
        String defaut = System.getProperty("user.dir") + File.separator + "bibFiles" ;
        // Both a named document that has no .cfg and a new document (null, titled NewDoc) must
        // give the same defaults.
        for (String doc : new String[] { document(dossier.getRoot()), null }) {
            PretexFrame frame = ouvre(doc) ;
            assertArrayEquals(new String[] { "article", "12pt", "", "", "macro", "", defaut, "plain",
                "français.dic" }, lesChamps(frame.monEnTete)) ;
            assertFalse(frame.maGestion.maMagie.dejaCharge) ;
        }
    }

    @Test
    public void okEcritLEnTeteEtFerme () throws Exception {
        // Un dossier dont le nom contient NewDoc : le document n'est pas NewDoc et se sauve.
        File ici = dossier.newFolder("NewDocs") ;
        PretexFrame frame = ouvre(document(ici, EN_TETE)) ;
        File aux = new File(ici, "these.aux"), toc = new File(ici, "these.toc") ;
        aux.createNewFile() ;
        toc.createNewFile() ;
        ModifyHeader enTete = frame.monEnTete ;
        ((JTextField) champ(enTete, "modTexUsePackage")).setText("{amsmath}") ;
        ((JTextField) champ(enTete, "modTextDico")).setText("deutsch.dic") ;
        // addNotify makes the dialog displayable without showing it, so the later isDisplayable
        // check proves that OK disposed it.
        enTete.addNotify() ;
        enTete.buttonOK.doClick() ;

        // The status bar joins the bibTeXused message with the raw bib file list.
        assertEquals(frame.resTips.getString("bibTeXused") + "refs,autres", frame.statusBar.getText()) ;
        assertEquals(Arrays.asList("report", "macro", "11pt,a4paper", "{amsmath}", "[T1]",
            "refs,autres", "/bib", "alpha", "deutsch.dic", "0", "10", "français"),
            Files.readAllLines(new File(ici, "these.cfg").toPath(), StandardCharsets.ISO_8859_1)) ;
        // Each name in "refs,autres" gets the "/bib" directory and a separator prepended, and the
        // results are joined with commas.
        assertEquals("/bib/refs,/bib/autres", enTete.lesBibFiles) ;
        // OK deletes the document's .aux and .toc files.
        assertFalse(aux.exists() || toc.exists()) ;
        assertFalse(enTete.isDisplayable()) ;

        ((JTextField) champ(enTete, "modTexBibFiles")).setText("") ;
        // An empty bib list switches the status to bibTeXnotUsed and empties lesBibFiles.
        enTete.buttonOK.doClick() ;
        assertEquals(frame.resTips.getString("bibTeXnotUsed"), frame.statusBar.getText()) ;
        assertEquals("", enTete.lesBibFiles) ;

        ouvre(null).monEnTete.buttonOK.doClick() ;
        // Relative to the working directory: a new document saves no NewDoc.cfg there.
        assertFalse(new File("NewDoc.cfg").exists()) ;

        File cfg = new File(dossier.newFolder("ailleurs"), "these.cfg") ;
        cfg.mkdir() ; // Le .cfg ne peut être écrit
        frame = ouvre(document(cfg.getParentFile())) ;
        frame.monEnTete.buttonOK.doClick() ;
        // Only the start of the message is checked, since the rest can vary with the failure.
        assertTrue(frame.statusBar.getText().startsWith(frame.resTips.getString("headerNotSaved"))) ;
    }

    @Test
    public void annulerFermeSansRienEcrire () throws Exception {
        String doc = document(dossier.getRoot()) ;
        PretexFrame frame = ouvre(doc) ;
        ModifyHeader enTete = frame.monEnTete ;
        ((JComboBox) champ(enTete, "classCombo")).setSelectedItem("book") ;
        enTete.addNotify() ;
        clique(enTete, "buttonCancel") ;
        assertFalse(enTete.isDisplayable()) ;
        assertFalse(new File(dossier.getRoot(), "these.cfg").exists()) ;
        // Reloading after Cancel brings back the default class, so the unsaved "book" choice is
        // lost.
        enTete.etablitLaSelection() ;
        assertEquals("article", texte(enTete, "classCombo")) ;
    }

    @Test
    public void hyperRefAjouteEtRetireLePackage () throws Exception {
        ModifyHeader enTete = ouvre(document(dossier.getRoot())).monEnTete ;
        JTextField packages = (JTextField) champ(enTete, "modTexUsePackage") ;
        packages.setText("{amsmath}") ;
        clique(enTete, "checkHyperRef") ;
        assertEquals("{amsmath},{hyperref}", packages.getText()) ;
        clique(enTete, "checkHyperRef") ;
        assertEquals("{amsmath}", packages.getText()) ;
        packages.setText("") ;
        clique(enTete, "checkHyperRef") ;
        assertEquals("{hyperref}", packages.getText()) ;
        clique(enTete, "checkHyperRef") ;
        assertEquals("", packages.getText()) ;
        // This ticks the box again, so the field briefly holds {hyperref} before the next line
        // replaces it.
        clique(enTete, "checkHyperRef") ;
        packages.setText("{hyperref},{amsmath}") ; // Le premier de la liste
        clique(enTete, "checkHyperRef") ;
        assertEquals("{amsmath}", packages.getText()) ;
    }

    @Test
    public void lesClassesAMS () throws Exception {
        PretexFrame frame = ouvre(document(dossier.getRoot(), EN_TETE)) ;
        JComboBox classes = (JComboBox) champ(frame.monEnTete, "classCombo") ;
        // Switching the class list keeps the selected "report", though the list now starts with
        // amsart.
        frame.itemAMS.doClick() ;
        assertEquals(1, frame.optionTex) ;
        assertEquals("amsart", classes.getItemAt(0)) ;
        assertEquals("report", classes.getSelectedItem()) ;
        frame.itemAMS.doClick() ;
        assertEquals(0, frame.optionTex) ;
        assertEquals("article", classes.getItemAt(0)) ;
    }

    @Test
    public void laLangueDeLInterface () throws Exception {
        Locale avant = Locale.getDefault() ;
        // With a French default locale, finding "Cancel" after itemAnglais shows the English text
        // comes from Locale.ROOT and not from the machine locale.
        Locale.setDefault(Locale.FRENCH) ; // Une machine française
        try {
            PretexFrame frame = ouvre(document(dossier.getRoot())) ;
            ModifyHeader enTete = frame.monEnTete ;
            frame.itemAnglais.doClick() ;
            assertEquals("Cancel", ((javax.swing.JButton) champ(enTete, "buttonCancel")).getText()) ;
            assertEquals("Language", frame.menuLangue.getText()) ;
            enTete.etablitLaSelection() ; // Le menu rouvre l'en-tête
            // The header fields survive the change of language.
            assertEquals("macro", texte(enTete, "modTexMacro")) ;
            enTete.buttonOK.doClick() ;
            assertEquals("BibTeX is not used", frame.statusBar.getText()) ;

            frame.itemFrancais.doClick() ;
            assertEquals("Annuler", ((javax.swing.JButton) champ(enTete, "buttonCancel")).getText()) ;
            assertEquals("Classes AMS", frame.itemAMS.getText()) ;
        } finally {
            // The default locale is global to the JVM, so it is restored even if an assertion
            // fails.
            Locale.setDefault(avant) ;
        }
    }
}

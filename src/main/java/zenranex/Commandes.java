package zenranex;

import java.io.File;

/**<p>
* Commandes du programme.
* </p>
*/
public class Commandes {

    // Le répertoire du programme (le répertoire de travail), séparateur compris
    String leJaPreTeX = System.getProperty("user.dir") + File.separator ;
}

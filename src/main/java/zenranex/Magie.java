package zenranex;

/**<p>
* Etat de la réinitialisation &lt;magic&gt; de l'éditeur.
* </p>
*/
public class Magie {

    boolean dejaCharge ; // En-tête déjà chargé depuis le .cfg
}

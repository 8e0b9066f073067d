package zenranex;

/**<p>
* Etat de l'éditeur : position courante, position mémorisée et &lt;magic&gt;.
* </p>
*/
public class Gestion {

    Coordonnees mesCoordCourantes = new Coordonnees() ; // Jamais nulle
    Coordonnees mesCoordMemorisees ; // Nulle tant qu'aucun en-tête n'est sauvé
    Magie maMagie = new Magie() ;
}

package zenranex;

/**<p>
* Position dans le document : paragraphe (abscisse) et position (ordonnee).
* </p>
*/
public class Coordonnees {

    int abscisse ; // Position en Paragraphes
    int ordonnee ; // Position en Coordonnées
}

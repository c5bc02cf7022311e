/*
 * Entry point that creates the main window and makes it visible.
 */
package GUI;

public class Main {
        
    public static void main(String[] args) {
         
         VentanaPrincipalJFrame ventana_principal =  new VentanaPrincipalJFrame();
         ventana_principal.setVisible(true);
     }
}

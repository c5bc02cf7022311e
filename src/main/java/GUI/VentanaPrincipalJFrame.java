/*
 * Builds a window with a career count label, a career combo, a paralelo combo and a student table,
 * all filled from the object returned by OperacionesCRUD.getInstance(). The constructor loads the
 * count and both full lists once. Choosing a career then refills the paralelo combo with that
 * career's paralelos and lists the career's students, while choosing a paralelo lists that
 * paralelo's students. A SQLException or runtime exception from a query is shown in an error
 * dialog instead of propagating.
 */
package GUI;

import GalvoMex.OperacionesCRUD;
import java.awt.BorderLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class VentanaPrincipalJFrame extends JFrame {

    private final OperacionesCRUD operaciones = OperacionesCRUD.getInstance();
    private final JLabel etiqueta_cant_carreras = new JLabel();
    private final JComboBox<String> combo_carreras = new JComboBox<>();
    private final JComboBox<String> combo_paralelos = new JComboBox<>();
    /**
     * Starts empty; mostrarEstudiantes replaces all rows, and each row vector fills the columns in
     * order.
     */
    private final DefaultTableModel modelo_estudiantes =
            new DefaultTableModel(new String[] {"Cédula", "Nombres", "Apellidos"}, 0);

    public VentanaPrincipalJFrame() {
        super("Carreras, paralelos y estudiantes");
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        JPanel panel = new JPanel();
        panel.add(etiqueta_cant_carreras);
        panel.add(new JLabel("Carrera:"));
        panel.add(combo_carreras);
        panel.add(new JLabel("Paralelo:"));
        panel.add(combo_paralelos);
        add(panel, BorderLayout.NORTH);
        add(new JScrollPane(new JTable(modelo_estudiantes)), BorderLayout.CENTER);

        // If one query throws, the later ones are skipped and their combos stay empty, but the
        // listeners below are still attached.
        try {
            etiqueta_cant_carreras.setText("Carreras: " + operaciones.obtenerCantCarreras());
            combo_carreras.setModel(new DefaultComboBoxModel<>(operaciones.obtenerListadoCarreras()));
            combo_paralelos.setModel(new DefaultComboBoxModel<>(operaciones.obtenerListaParalelos()));
        } catch (SQLException | RuntimeException e) {
            mostrarError(e);
        }
        // setModel fires no action event, so refilling the paralelos keeps the carrera's students.
        combo_carreras.addActionListener(e -> elegirCarrera());
        combo_paralelos.addActionListener(e -> elegirParalelo());

        pack();
        setLocationRelativeTo(null);
    }

    private void elegirCarrera() {
        String carrera = (String) combo_carreras.getSelectedItem();
        // Null when the combo has no items, for example after an empty list from the database, so
        // no query runs.
        if (carrera == null) {
            return;
        }
        try {
            combo_paralelos.setModel(
                    new DefaultComboBoxModel<>(operaciones.obtenerListaParalelosCarrera(carrera)));
            // A nonempty new model preselects its first paralelo, yet the table lists every
            // student of the career, not only those of that paralelo.
            mostrarEstudiantes(operaciones.obtenerEstudInscritosPorCarrera(carrera));
        } catch (SQLException | RuntimeException e) {
            mostrarError(e);
        }
    }

    private void elegirParalelo() {
        String paralelo = (String) combo_paralelos.getSelectedItem();
        if (paralelo == null) {
            return;
        }
        try {
            mostrarEstudiantes(operaciones.obtenerEstudInscritosPorParalelo(paralelo));
        } catch (SQLException | RuntimeException e) {
            mostrarError(e);
        }
    }

    private void mostrarEstudiantes(ArrayList<Vector<String>> estudiantes) {
        // Clearing first makes each call replace the rows rather than append; an empty list leaves
        // the table empty.
        modelo_estudiantes.setRowCount(0);
        for (Vector<String> fila : estudiantes) {
            modelo_estudiantes.addRow(fila);
        }
    }

    private void mostrarError(Exception e) {
        JOptionPane.showMessageDialog(this, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
}

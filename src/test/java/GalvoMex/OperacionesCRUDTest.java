/*
 * Checks the OperacionesCRUD queries against a fixed set of rows. Before any test it deletes
 * leftovers, records the career count, and inserts three students, two careers, three paralelos
 * and four inscriptions; after all tests it deletes them again. Each test compares a query result
 * with what that fixture implies, sorting where row order is not part of the check. The last test
 * renames the carreras table so queries fail, then checks that the object's private conexion field
 * is closed.
 */
package GalvoMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.Vector;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs against the real database; inserts its own rows (codes ZZ*) and deletes them at the end.
public class OperacionesCRUDTest {

    private static final String CARRERA_1 = "zz prueba carrera 1";
    private static final String CARRERA_2 = "zz prueba carrera 2";
    private static final OperacionesCRUD operaciones = OperacionesCRUD.getInstance();
    /**
     * Read after leftovers are deleted, so the plus-two check holds even when an earlier run
     * stopped before cleanup.
     */
    private static int carreras_antes;

    @BeforeClass
    public static void insertarFilas() throws SQLException {
        borrarFilas();
        carreras_antes = operaciones.obtenerCantCarreras();
        for (int i = 1; i <= 3; i++) {
            ejecutar("insert into estudiantes values (?, ?, ?)",
                    "ZZE" + i, "zz nombre " + i, "zz apellido " + i);
        }
        ejecutar("insert into carreras values (?, ?), (?, ?)", "ZZC1", CARRERA_1, "ZZC2", CARRERA_2);
        ejecutar("insert into paralelos values (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                "ZZP1", "zz paralelo 1", "ZZC1", "ZZP2", "zz paralelo 2", "ZZC1",
                "ZZP3", "zz paralelo 3", "ZZC2");
        // ZZE1 is in ZZC1 twice (ZZP1 and ZZP2), ZZE2 once in ZZC1/ZZP1 and ZZE3 in ZZC2/ZZP3, so
        // career 1 yields rows E1, E1, E2 and zz paralelo 1 yields E1, E2.
        ejecutar("insert into inscripciones_estudiantes values (?, ?, ?), (?, ?, ?), (?, ?, ?), (?, ?, ?)",
                "ZZE1", "ZZC1", "ZZP1", "ZZE1", "ZZC1", "ZZP2", "ZZE2", "ZZC1", "ZZP1",
                "ZZE3", "ZZC2", "ZZP3");
    }

    @AfterClass
    public static void borrarFilas() throws SQLException {
        // Rows that name a code go before the row for that code: inscriptions, then paralelos,
        // then carreras and students. The pattern 'ZZE_' matches exactly one character after ZZE,
        // so ZZE1 to ZZE3 match.
        ejecutar("delete from inscripciones_estudiantes where cedula like 'ZZE_'");
        ejecutar("delete from paralelos where cod_paralelo like 'ZZP_'");
        ejecutar("delete from carreras where cod_carrera like 'ZZC_'");
        ejecutar("delete from estudiantes where cedula like 'ZZE_'");
    }

    /**
     * Opens a fresh connection per call, closed by try-with-resources even on failure; values bind
     * as strings to parameters 1 to n, and executeUpdate also runs the table renames.
     */
    private static void ejecutar(String sql, String... valores) throws SQLException {
        try (Connection conexion = ConexionBD.iniciarConexion();
                PreparedStatement stm = conexion.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                stm.setString(i + 1, valores[i]);
            }
            stm.executeUpdate();
        }
    }

    private static List<String> estudiante(int i) {
        return Arrays.asList("ZZE" + i, "zz nombre " + i, "zz apellido " + i);
    }

    private static ArrayList<Vector<String>> ordenados(ArrayList<Vector<String>> filas) {
        // Sorts by cedula in place; the two ZZE1 rows are equal, so their relative order does not
        // matter.
        filas.sort((a, b) -> a.get(0).compareTo(b.get(0)));
        return filas;
    }

    @Test
    public void cantidadCarrerasCreceConLasInsertadas() throws SQLException {
        assertEquals(carreras_antes + 2, operaciones.obtenerCantCarreras());
    }

    @Test
    public void listadoCarrerasContieneLasInsertadas() throws SQLException {
        assertTrue(operaciones.obtenerListadoCarreras().containsAll(Arrays.asList(CARRERA_1, CARRERA_2)));
    }

    @Test
    public void listaParalelosContieneLosInsertados() throws SQLException {
        assertTrue(operaciones.obtenerListaParalelos().containsAll(
                Arrays.asList("zz paralelo 1", "zz paralelo 2", "zz paralelo 3")));
    }

    @Test
    public void paralelosDeUnaCarrera() throws SQLException {
        Vector<String> paralelos = operaciones.obtenerListaParalelosCarrera(CARRERA_1);
        Collections.sort(paralelos);
        assertEquals(Arrays.asList("zz paralelo 1", "zz paralelo 2"), paralelos);
        assertTrue(operaciones.obtenerListaParalelosCarrera("zz carrera desconocida").isEmpty());
    }

    @Test
    public void estudiantesPorCarreraUnaFilaPorInscripcion() throws SQLException {
        // Works across list types because List.equals compares elements in order, so a Vector
        // equals an Arrays.asList list holding the same strings.
        assertEquals(Arrays.asList(estudiante(1), estudiante(1), estudiante(2)),
                ordenados(operaciones.obtenerEstudInscritosPorCarrera(CARRERA_1)));
    }

    @Test
    public void estudiantesPorParalelo() throws SQLException {
        assertEquals(Arrays.asList(estudiante(1), estudiante(2)),
                ordenados(operaciones.obtenerEstudInscritosPorParalelo("zz paralelo 1")));
    }

    @Test
    public void consultaFallidaCierraSuConexion() throws Exception {
        Field campo = OperacionesCRUD.class.getDeclaredField("conexion");
        campo.setAccessible(true);
        // The test expects both queries below to throw SQLException while the table is renamed.
        ejecutar("alter table carreras rename to zz_carreras");
        try {
            for (Callable<?> consulta : Arrays.<Callable<?>>asList(operaciones::obtenerCantCarreras,
                    () -> operaciones.obtenerListaParalelosCarrera(CARRERA_1))) {
                try {
                    consulta.call();
                    fail();
                } catch (SQLException e) {
                    // After each failing query, the connection stored in the field must already be
                    // closed.
                    assertTrue(((Connection) campo.get(operaciones)).isClosed());
                }
            }
        } finally {
            // Restores the name in finally even when an assertion fails; otherwise later tests and
            // runs would query a missing table.
            ejecutar("alter table zz_carreras rename to carreras");
        }
    }
}

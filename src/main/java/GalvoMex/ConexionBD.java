package GalvoMex;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Each call opens a new connection, which the caller owns and must close.
 */
public final class ConexionBD {

    private static final String URL = "jdbc:postgresql://localhost:5432/galvomex";
    private static final String USUARIO = "galvomex";
    private static final String CLAVE = "galvomex";

    /**
     * Static helpers only; no instances.
     */
    private ConexionBD() {
    }

    // Raises an unchecked exception, never returns null, so a caller can show the driver's message.
    public static Connection iniciarConexion() {
        try {
            return DriverManager.getConnection(URL, USUARIO, CLAVE);
        } catch (SQLException e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }
}

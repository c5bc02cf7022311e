/*
 * Reads careers, parallels and enrolled students from a database through one shared singleton
 * instance. Every public query method follows the same sequence: open a connection into the shared
 * conexion field, run one SQL query, copy each row into Vector or ArrayList collections of
 * strings, and close the connection in a finally block. Because the finally block always runs, the
 * connection is released whether the query succeeds or throws. Filtered queries take a career or
 * parallel name, not a code.
 */
package GalvoMex;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

public final class OperacionesCRUD {
    
        /**
         * Created once when the class loads; with the private constructor below, this is the only
         * instance.
         */
        private static OperacionesCRUD lainstance = new OperacionesCRUD();
        
        /**
         * Shared by all query methods; each call to iniciarConexionBD replaces it, and the same
         * method call closes it again at the end.
         */
        private Connection conexion;

        private OperacionesCRUD() {
            
        }

        public static OperacionesCRUD getInstance() {
            return lainstance;
        }

        
    //CONEXIÓN //CONEXIÓN // CONEXIÓN  // CONEXIÓN // CONEXIÓN // CONEXIÓN  // CONEXIÓN // CONEXIÓN
    
    private void iniciarConexionBD() {
        // Must run before any statement is created, since conexion is assigned only here.
        conexion = ConexionBD.iniciarConexion();
    }    
    
    private void cerrarConexionBD() throws SQLException {
        // Skips null and already-closed connections, so every finally block can call this without
        // checking the connection's state first.
        if( conexion != null && !conexion.isClosed() ) {
         conexion.close();
        }
    }
    
    //CONEXIÓN //CONEXIÓN // CONEXIÓN  // CONEXIÓN // CONEXIÓN // CONEXIÓN  // CONEXIÓN // CONEXIÓN
   
    
    public int obtenerCantCarreras() throws SQLException
    {
       iniciarConexionBD();
       // The try begins after the connection is opened, so the finally closes it even when
       // creating the statement or running the query throws.
       try {
       int totalCarreras = 0;
       
       Statement stm =  conexion.createStatement();
       
       String sql = "select count(*) as total_carreras from carreras c";
       ResultSet tabla = stm.executeQuery(sql);
       
       // count(*) returns exactly one row, so the loop runs once; totalCarreras would stay 0 only
       // if no row came back.
       while(tabla.next()) {
           
          totalCarreras = tabla.getInt("total_carreras");
          
       } 
      
       return totalCarreras;
       } finally {
        cerrarConexionBD();
       }
    }

    public Vector<String> obtenerListadoCarreras() throws SQLException
    {
       iniciarConexionBD();
       try {
       // Names are added in the order the database returns them; the query has no ORDER BY, so
       // that order is not guaranteed.
       Vector<String> listado_carreras = new  Vector <String>();
       Statement stm =  conexion.createStatement();
       
       String sql = "select c.nombre as nombres_carreras from carreras c";
       ResultSet tabla = stm.executeQuery(sql);
       
       while(tabla.next()) 
       {
          String nombre_carrera = tabla.getString("nombres_carreras");
          listado_carreras.add(nombre_carrera);
       } 
      
       return listado_carreras;
       } finally {
        cerrarConexionBD();
       }
    }
    
    public Vector<String> obtenerListaParalelos() throws SQLException
    {
       iniciarConexionBD();
       try {
       Vector<String> lista_paralelos = new Vector<>();
       Statement stm =  conexion.createStatement();
       
       String sql = "select p.nombre as PARALELOS from paralelos p";
       ResultSet tabla = stm.executeQuery(sql);
       
       while(tabla.next()) 
       {
        String valorColumna = tabla.getString("PARALELOS");
        lista_paralelos.add(valorColumna);
       }
      
       return lista_paralelos;
       } finally {
        cerrarConexionBD();
       }
    }
    
    
     public Vector<String> obtenerListaParalelosCarrera(
                           String p_nombre_carrera) throws SQLException
    {
       iniciarConexionBD();
       try {
      Vector<String> lista_paralelos = new Vector<>();
       
      //CONDICIÓN
        String sql = "SELECT p.nombre, p.cod_paralelo FROM paralelos p join carreras c on p.cod_carrera = c.cod_carrera where c.nombre = ?";
      // The career name is bound as a parameter instead of being joined into the SQL text; an
      // unknown name matches no rows and yields an empty vector.
      PreparedStatement stm =  conexion.prepareStatement(sql);
      stm.setString(1, p_nombre_carrera);
      
      ResultSet tabla = stm.executeQuery();
       
       while(tabla.next()) 
       {
          String valorColumna = tabla.getString("nombre");
           
          lista_paralelos.add(valorColumna);
          
       }
      
       return lista_paralelos;
       } finally {
        cerrarConexionBD();
       }
    }
     
     
     public ArrayList<Vector<String>> obtenerEstudInscritosPorCarrera(
                                                           String p_nombre_carrera) 
                                                           throws SQLException
    {
       iniciarConexionBD();
       try {
       ArrayList<Vector<String>> consulta = new ArrayList<>();
       
       // Each enrolment row joined to its student and career gives one result row, so a student
       // enrolled twice in the same career appears twice, since the query has no DISTINCT.
       String sql =  "select e.cedula, e.nombres, e.apellidos from inscripciones_estudiantes i \n" +
                     "JOIN estudiantes e ON (i.cedula = e.cedula)\n" +
                     "JOIN carreras c ON (i.cod_carrera = c.cod_carrera) where c.nombre = ?";
       PreparedStatement stm =  conexion.prepareStatement(sql);
       stm.setString(1, p_nombre_carrera);
       
       ResultSet tabla = stm.executeQuery();
       
      
       while(tabla.next()) 
       {
           // Each inner vector holds three strings in the order cedula, nombres, apellidos, so
           // index 0 is the ID number and index 2 the surname.
           Vector datos = new Vector<>(); 
           
           String cedula = tabla.getString("cedula");
           datos.add(cedula);
           
           String nombre = tabla.getString("nombres");
           datos.add(nombre);
           
           String apellido = tabla.getString("apellidos");
           datos.add(apellido);
           
           consulta.add(datos);
          
       }
      
       return consulta;
       } finally {
        cerrarConexionBD();
       }
    }
    
    
    public ArrayList<Vector<String>> obtenerEstudInscritosPorParalelo(
                                                           String p_nombre_paralelo) 
                                                           throws SQLException
    {
       iniciarConexionBD();
       try {
       ArrayList<Vector<String>> consulta = new ArrayList<>();
       
       // Matches on the parallel's name only; if several parallels share that name, for example
       // one per career, students from all of them are merged into one list.
       String sql = "select e.cedula, e.nombres, e.apellidos from inscripciones_estudiantes i \n" +
                    "JOIN estudiantes e ON (i.cedula = e.cedula)\n" +
                    "JOIN paralelos p ON (i.cod_paralelo = p.cod_paralelo ) where p.nombre = ?";
       PreparedStatement stm =  conexion.prepareStatement(sql);
       stm.setString(1, p_nombre_paralelo);
       
       ResultSet tabla = stm.executeQuery();
       
      
       while(tabla.next()) 
       {
           Vector datos = new Vector<>(); 
           
           String cedula = tabla.getString("cedula");
           datos.add(cedula);
           String nombre = tabla.getString("nombres");
           datos.add(nombre);
           String apellido = tabla.getString("apellidos");
           datos.add(apellido);
           
           consulta.add(datos);
          
       }
      
       // When no student matches, an empty list is returned rather than null.
       return consulta;
       } finally {
        cerrarConexionBD();
       }
    }
}

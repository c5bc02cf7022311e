create table if not exists carreras (
    cod_carrera varchar(10) primary key,
    nombre varchar(100) not null
);

create table if not exists paralelos (
    cod_paralelo varchar(10) primary key,
    nombre varchar(100) not null,
    cod_carrera varchar(10) references carreras (cod_carrera)
);

create table if not exists estudiantes (
    cedula varchar(15) primary key,
    nombres varchar(100) not null,
    apellidos varchar(100) not null
);

create table if not exists inscripciones_estudiantes (
    cedula varchar(15) references estudiantes (cedula),
    cod_carrera varchar(10) references carreras (cod_carrera),
    cod_paralelo varchar(10) references paralelos (cod_paralelo)
);

-- Applied on every connection (db_url's INIT), so each statement may run again.
CREATE TABLE IF NOT EXISTS valute (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50), active INT DEFAULT 0,
    rate DOUBLE, is_default INT DEFAULT 0);
INSERT INTO valute (name, active, rate, is_default)
    SELECT * FROM (VALUES ('RON', 1, 1.0, 1), ('EUR', 1, 4.97, 0), ('USD', 1, 4.6, 0))
    WHERE NOT EXISTS (SELECT 1 FROM valute);
CREATE TABLE IF NOT EXISTS subcategories (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(100), id_valuta INT DEFAULT -1);
CREATE TABLE IF NOT EXISTS products (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(200), price DOUBLE DEFAULT 0,
    id_subcategory INT DEFAULT -1, id_valuta INT DEFAULT -1);
CREATE TABLE IF NOT EXISTS stocks (id INT AUTO_INCREMENT PRIMARY KEY, id_product INT);
CREATE TABLE IF NOT EXISTS clients (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(200), phone VARCHAR(50),
    email VARCHAR(200), city VARCHAR(100), country VARCHAR(100), cui VARCHAR(50), j VARCHAR(50));
CREATE TABLE IF NOT EXISTS invoices (id INT AUTO_INCREMENT PRIMARY KEY, id_client INT, agent VARCHAR(100), total DOUBLE);
CREATE TABLE IF NOT EXISTS invoice_lines (id_invoice INT, id_product INT, name VARCHAR(200), price DOUBLE, quantity DOUBLE);
CREATE TABLE IF NOT EXISTS orders (id INT AUTO_INCREMENT PRIMARY KEY, client_phone VARCHAR(200) DEFAULT '',
    client_email VARCHAR(200), company_name VARCHAR(200), company_city VARCHAR(100), company_cui VARCHAR(50),
    company_j VARCHAR(50), retrieved_at VARCHAR(30) DEFAULT '', note VARCHAR(200), invoice_id INT);
CREATE TABLE IF NOT EXISTS order_lines (id_order INT, id_product INT, quantity DOUBLE DEFAULT 1);
CREATE TABLE IF NOT EXISTS users (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(100), user_group VARCHAR(30), scope VARCHAR(30));
CREATE TABLE IF NOT EXISTS user_assigned (id_user INT, id_assigned INT);
CREATE TABLE IF NOT EXISTS ecr_sales (id INT AUTO_INCREMENT PRIMARY KEY, code VARCHAR(50), quantity DOUBLE, type VARCHAR(10));
CREATE TABLE IF NOT EXISTS ecr_payments (id INT AUTO_INCREMENT PRIMARY KEY, type VARCHAR(10), current_total DOUBLE, rest_to_pay DOUBLE);

/*
 * Loads and saves key/value settings in the file path given to the constructor. carregar must run
 * before values are read, or getPropriedade returns "" for every key; salvar rewrites the whole
 * file with the current values.
 */
package componente;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/** The settings file of the installation (acesso.ini): connection and last login choices. */
public class Propriedades {

  private final String arquivo;
  private final Properties propriedades = new Properties();

  public Propriedades(String arquivo) {
    this.arquivo = arquivo;
  }

  public void carregar() throws IOException {
    try (InputStream in = new FileInputStream(arquivo)) {
      propriedades.load(in);
    }
  }

  public void salvar() throws IOException {
    try (OutputStream out = new FileOutputStream(arquivo)) {
      // The null argument writes no comment header line.
      propriedades.store(out, null);
    }
  }

  public String getPropriedade(String chave) {
    return propriedades.getProperty(chave, "");
  }

  public void setPropriedade(String chave, String valor) {
    propriedades.setProperty(chave, valor);
  }
}

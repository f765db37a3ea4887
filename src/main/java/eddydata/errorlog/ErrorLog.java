package eddydata.errorlog;

import componente.Versao;
import java.io.FileOutputStream;
import java.io.IOException;

/** The error log of the program: errorlog.txt in the working folder, appended to. */
public class ErrorLog {

  public static FileOutputStream iniciarErrorlog(String aplicativo, Versao versao, String entidade, Object extra)
      throws IOException {
    FileOutputStream fos = new FileOutputStream("errorlog.txt", true);
    fos.write(("\n=== " + aplicativo + " " + versao.getVersao() + " - " + entidade + " - " + new java.util.Date() + "\n").getBytes());
    return fos;
  }
}

/*
 * A Swing frame writes a retail price from its price field into the cenovnik table and, on close,
 * clears matching rows from the kontrola table. It also flags the matching predrac row for
 * exchange when the option value is 401, and saves the last VRPROM to PomSet.properties. Focus
 * handlers decide when the price prompt appears; onClose runs the predrac update, then the
 * deletes, then the settings write.
 */
package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import javax.swing.JTextField;

public class PrometPredracun extends PrometFrame {

    /**
     * These key values build the WHERE clauses for the cenovnik, predrac and kontrola statements
     * below.
     */
    private String vrprom = "";


    private int dok = 0;
    private int godina = 0;
    private int sklaid = 0;

    private int prsid = 0;
    private int nomenid = 0;

    private JTextField txtRabvel;
    private JTextField txtIznosrab;
    private JTextField txtCenaMP;
    private JTextField txtBar;

    /**
     * When true, the first kontrola delete drops the SKLAID filter, and a second delete filtered
     * by GODINA, SIFKOR and BRPREDRAC follows.
     */
    boolean opcija_trigma = false;

    protected void gotFocus(Component aControl, Component aPrevControl) {
        if (aControl == txtCenaMP) {
            // On entering the price field from the first button, focus jumps to the
            // discount-amount field if it is focusable, otherwise to the discount-value field.
            if (aPrevControl == pnlButtons.getComponent(0)) {
                JTextField txt = txtIznosrab.isFocusable() ? txtIznosrab : txtRabvel;
                SwingUtil.setFocusTo(txt, false);
            }
        }
    }

    protected void lostFocus(Component aControl, Component aNextControl) {

        if (aControl == txtCenaMP) {

            // Moving from the price field to that same discount field skips the prompt; any other
            // target asks whether to store the price and then sends focus to txtBar.
            if (aNextControl != (txtIznosrab.isFocusable() ? txtIznosrab : txtRabvel)) {
                if (SwingUtil.izmjenaPotvrdjenaNe(this, "Da li želite upis MP " + Nazivi.cijene(false) + "?")) {

                    // Text that does not parse is stored as 0.0, and the year condition is added
                    // only when several years are kept.
                    IzmjenaPoljaZaDokument.izmjeniPolje(Double.valueOf(NumberUtil.strToDoubleDef(txtCenaMP.getText().trim(), 0.0)), "cenovnik", "PRODCENAMP", " where SKLAID=" + this.sklaid + (Opcije.viseGodina ? (" AND GODINA= " + this.godina) : "") + " AND  NOMENID= " + this.nomenid, null);

                }
                SwingUtil.setFocusTo(txtBar, true);
            }

        }

    }

    @Override
    public void onClose() {

        if (Opcija.vrednostDouble(Opcija.DODATAKPOPREDUZECU) == 401) {

            saEkrana();
            ArrayList<Object> params = new ArrayList<>();

            // The order must match the four placeholders (SKLAID, VRPROM, DOK, PRSID); the same
            // list is reused for the UPDATE.
            params.add(new Integer(sklaid));
            params.add(new String(vrprom));
            params.add(new Integer(dok));
            params.add(new Integer(prsid));

            CursorTableModel rs_provjera = DataCollector.vratiKursorZa(
                    "SELECT RAZMENA FROM predrac WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?",
                    params);

            // The row is set to 'P' only if it exists and its RAZMENA is not already 'Z', so a 'Z'
            // row stays unchanged.
            if (!rs_provjera.isEmpty() && !rs_provjera.getStringAtCol("RAZMENA").equals("Z")) {
                DataDoCode.izvrsiKod(
                        "UPDATE predrac SET RAZMENA = 'P' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            }
        }

        // SKLAID is left out when opcija_trigma is set, and VRPROM is left out when the option
        // value is 1.
        if (!opcija_trigma) {
            dodajUslov("SKLAID", sklaid);
        }
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1) {
            dodajUslov("VRPROM", vrprom);
        }
        dodajUslov("SIFKOR", Procedure.computername);
        dodajUslov("BRPREDRAC <> ", 0);
        deleteTab("kontrola");

        // This second pass always filters by GODINA, whatever viseGodina says.
        if (opcija_trigma) {
            dodajUslov("GODINA", godina);
            dodajUslov("SIFKOR", Procedure.computername);
            dodajUslov("BRPREDRAC <> ", 0);
            deleteTab("kontrola");
        }

        //pohranjujem zadnji VRPROM u PomSet.properties, osim za ovlascenje 9
        if (vrprom.length() > 0 && Procedure.ovlascenje != 9) {
            Properties properties = new Properties();
            File f = new File("./PomSet." + "properties");
            String comment = "Java settings";
            // Loading an existing file keeps its other properties across the rewrite, and its
            // first line, stripped of '#', becomes the header; a new file gets "Java settings".
            if (f.exists()) {
                
                try {
                    properties.load(new FileInputStream(f));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                comment = FileRead.readLine(f.getAbsolutePath()).replaceAll("#", "");
            }
            properties.setProperty("predracunVrprom", vrprom);
            try {
                // store rewrites the whole file, and a failure is only printed, so the saved
                // VRPROM is then lost.
                OutputStream out = new FileOutputStream(f);
                properties.store(out, comment);
                out.flush();
                out.close();
            } catch (Exception x) {
                System.err.println(x);
            }
        }

    }
}

package com.pellevex.robno.ui;

import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.util.ArrayList;
import javax.swing.JTextField;

public class PrometIzlazVelicineStare extends PrometFrame {

    private String vrprom = "";
    private int dok = 0;
    private double pdv = 0.0;
    private double izpdv = 0.0;
    private String bar = "";
    private double kol = 0.0;
    private double malcen = 0.0;
    private double prodiznos = 0.0;
    private String vrsta_skla = "";
    private double nabcen = 0.0;
    private double nabiznos = 0.0;
    private int sklaid = 0;
    private int godina = 0;

    private JTextField txtSifrasVrsta;
    private JTextField txtSifrak;
    private JTextField txtRbr;
    private JTextField txtKol;
    private JTextField txtBar;

    boolean opcServisVozila = false;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;

    /*
     * Reads the undelivered service work order whose number follows "S" in the
     * scanned code, marks it delivered and posts its lines into this document.
     */
    private void radniNalogServis() {
        if (opcServisVozila == false) {
            return;
        }
        ArrayList parametriZaKveri = new ArrayList();
        parametriZaKveri.add(sklaid);
        parametriZaKveri.add(vrprom);
        // The order number is whatever follows the first "S" in the scanned code. With no "S",
        // indexOf gives -1, so the whole code is used.
        parametriZaKveri.add(bar.substring(bar.indexOf("S") + 1));
        String kveri = "select K.SIFRA AS KOMITENTSIFRA, R.KOMTID AS KOMTID, R.VOZILO, RS.RBR, N.SIFRA, RS.KOL, RS.MALCEN AS CIJENA, RS.IZNMALD AS IZNOS, RS.NOMENID from servis_nalogs as RS  "
                + "LEFT OUTER JOIN servis_nalog as R on RS.PREDRACID=R.ID  "
                + "LEFT OUTER JOIn nomen as N on RS.NOMENID=N.ID  "
                + "LEFT OUTER JOIN komt AS K ON K.ID=R.KOMTID  "
                + "where R.SKLAID=?  AND R.VRPROM=?  AND R.DOK=? AND R.ISPORUCENO='N' order by RS.RBR ";
        CursorTableModel radniNalogServis = DataCollector.vratiKursorZa(kveri, parametriZaKveri);
        if (!radniNalogServis.isEmpty()) {
            // This must run before the parameters are rebuilt, while DOK still holds the work
            // order number, so that only that order is marked delivered.
            IzmjenaPoljaZaDokument.izmjeniPolje("D", "servis_nalog", "ISPORUCENO", " where SKLAID=? AND VRPROM=? AND DOK=?  ", parametriZaKveri);
            // These parameters are rebuilt with this document's own number, so the promet updates
            // below target the current document.
            parametriZaKveri = new ArrayList();
            parametriZaKveri.add(sklaid);
            parametriZaKveri.add(vrprom);
            parametriZaKveri.add(dok);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("KOMTID")), "promet", "KOMTID", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", parametriZaKveri);
            IzmjenaPoljaZaDokument.izmjeniPolje(Integer.valueOf(radniNalogServis.getIntAtCol("VOZILO")), "promet", "VOZILO", " where SKLAID=?  AND VRPROM=? AND DOK=?  ", parametriZaKveri);
            txtSifrak.setText("" + radniNalogServis.getIntAtCol("KOMITENTSIFRA"));
            NazivPoKljucuListener.odreagujZa(txtSifrak);
            for (int i = 0; i < radniNalogServis.getRowCount(); i++) {
                // Each order line is fed through the entry fields in the same order a user would
                // fill them, so the field listeners fire as they do for typed input.
                SwingUtil.setFocusTo(txtRbr, true);
                txtBar.setText("" + radniNalogServis.getIntAtCol(i, "SIFRA"));
                SwingUtil.setFocusTo(txtBar, true);
                CitanjaPoTab2Listener.odreagujZa(txtKol);
                txtKol.setText("" + radniNalogServis.getDoubleAtCol(i, "KOL"));
                CitanjaPoTab2Listener.odreagujZa(txtKol);
                saEkrana();
                // The sale price comes from the item's current price, not from the order's CIJENA
                // column.
                Procedure.cenaNomen(radniNalogServis.getIntAtCol(i, "NOMENID"), sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                prodiznos = NumberUtil.round(radniNalogServis.getDoubleAtCol(i, "KOL") * malcen, 2);
                if (Procedure.pred_pdv) {
                    if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText()))
                    {
                        // For "M" and "Q" the amount already includes VAT, so the VAT is
                        // extracted: 120 with pdv 20 gives 120*20/120 = 20.
                        izpdv = NumberUtil.round(prodiznos * pdv / (100 + pdv), 4);
                    } else {
                        // Otherwise VAT is charged on top: 100 with pdv 20 gives 20.
                        izpdv = NumberUtil.round(prodiznos * pdv / 100, 4);
                    }
                }
                // Five decimals are used only when both options are set; otherwise three.
                nabcen = NumberUtil.round((prodiznos - izpdv) / kol, opcijaProsjecnaNabavna5Decimala && sklaProsNabCena ? 5 : 3);
                nabiznos = NumberUtil.round(prodiznos - izpdv, 3);
                upis();
                posleUspeleAkcije();
            }
        } else {
            SwingUtil.prikaziNeispravanUnos(this, "Nalog za odabrano skladiste ne postoji!");
            SwingUtil.setFocusTo(txtBar, true);
        }
    }

}

package com.pellevex.fakturisanje.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.Map;
import javax.swing.JTextField;

public class Faktura1 extends PrometFrame {

    private int sifras = 0, brdok = 0, godina = 0;
    private int mjestoTroskaid = 0, usluga = 0, porezid = 0, rbr = 0;
    private int sklaid = 0;
    private double rabvel = 0, iznosrab = 0, pdv = 0, iznospor = 0;
    private double kol = 0, cena = 0, vred = 0, provizija = 0;
    private double bezRabata = 0;
    private String sifpor = "";
    private String konto = "";
    private String mjestoTroska = "";
    private String jm = "";
    private String opis = "";
    private String kljucPdvOslobodjenja = "";
    private String kljucPdvOslobodjenjaStari = "";
    private String brojPdvOslobodjenja = "";
    private String brojPdvOslobodjenjaStari = "";
    private boolean por_u_ceni = true;
    private JTextField txtBrdok;
    private JTextField txtRbr, txtUsluga;
    private JTextField txtSaldovred, txtSaldoporez, txtSaldouk;

    boolean opcija_provizija = false;
    boolean opcijaFaktRabat = false;
    private DBTableModel mdlSpisak;

    @Override
    protected void configureTable() {
        // Columns are set up only once the model has columns. The rabat, provizija and usluga
        // columns appear only when their options are on.
        if (mdlSpisak.getColumnCount() != 0) {
            getTable().setModel(mdlSpisak);
            SwingUtil.setColumn(tblSpisak, "RBR", "Rbr", 20, 25, 50);
            if (Dodatak.bn_televizija()) {
                SwingUtil.setColumn(tblSpisak, "USLUGA", "Usluga", 30, 35, 50);
            }
            SwingUtil.setColumn(tblSpisak, "OPIS", "Opis usluge", 300, 350, 550);
            SwingUtil.setColumn(tblSpisak, "KONTO", "Konto", 60, 70, 100);
            SwingUtil.setColumn(tblSpisak, "JM", "JM", 20, 25, 50);
            SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 80, 100, 110);
            SwingUtil.setColumn(
                    tblSpisak, "CENA", Nazivi.Cijena(false), 80, 100, 110);
            if (opcijaFaktRabat) {
                SwingUtil.setColumn(
                        tblSpisak, "IZNOSRAB", "Iznos rab.", 80, 100, 110);
            }
            if (opcija_provizija) {
                SwingUtil.setColumn(
                        tblSpisak, "PROVIZIJA", "Provizija", 80, 100, 110);
            }
            SwingUtil.setColumn(
                    tblSpisak, "VRED", Nazivi.Vrijed(false), 100, 120, 200);
            // The saldo columns are given zero width. They stay in the model so podesiSaldo can
            // total them.
            SwingUtil.setColumn(tblSpisak, "SALDOVRED", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SALDOPOREZ", 0, 0, 0);
            SwingUtil.setColumn(tblSpisak, "SALDOUK", 0, 0, 0);

            super.configureTable();
        }
    }

    @Override
    public void deleteDokPressed(Component control) {
        citanje();
        if (!slogPronadjen) {
            return;
        }
        // Ako je faktura elektronski overena onda 
        // nije moguća nikakva promjena
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("BRDOK", brdok);
            // The header is read without RBR, so this reads the document's first matching item
            // row. Blank IDs and a zero ID are used when no row exists.
            var rs = readTab("fakt");
            var IDefakture = !rs.isEmpty() ? rs.getStringAtCol("SALESINVOICEID")
                    : "";
            var individualvatID
                    = !rs.isEmpty() ? rs.getStringAtCol("INDIVIDUALVATID") : "";
            var prometId = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
            // The e-invoice record is looked up by document kind: "AV" when sifras is 2, "IF"
            // otherwise. It is also looked up by the fakt row's ID and its e-invoice ID.
            dodajUslov("vrsta", (sifras == 2) ? "AV" : "IF");
            dodajUslov("prometid", prometId);
            dodajUslov("InvoiceId", IDefakture);
            rs = readTab("promet_efakt");
            var statusFakture = !rs.isEmpty() ? rs.getStringAtCol("status") : "";
            SystemOut.println("IDefakture " + IDefakture);
            SystemOut.println("statusFakture " + statusFakture);
            // Deleting the whole invoice is refused when it carries an e-invoice ID or an
            // individual VAT ID, unless its e-invoice status is "Otkazano". An empty status, from
            // no promet_efakt row, also refuses.
            if ((IDefakture.trim().length() != 0
                    || individualvatID.trim().length() != 0)
                    && !statusFakture.equalsIgnoreCase("Otkazano")) {
                SwingUtil.prikaziNeispravanUnos(this, 
                        "Faktura je elektronski overena pa nije moguća nikakva promjena!");
                SwingUtil.setFocusTo(txtBrdok, true);
                return;
            }
        }

        // Deletion goes ahead only after the user confirms, with the document number shown.
        var potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + brdok + "\"");
        if (!potvrda) {
            return;
        }
        super.deleteDokPressed(control);
        SwingUtil.setFocusTo(txtBrdok, true);
    }

    public boolean brisanje() {
        // All four keys together pick out exactly one item row of one document.
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);
        var result = deleteTab("fakt");
        return result;
    }

    @Override
    public void podesiSaldo() {
        Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"SALDOVRED", 
            "SALDOPOREZ", "SALDOUK"});
        // Each total is rounded to 2 decimals before formatting, for example 12.345 becomes 12.35.
        txtSaldovred.setText(NumberUtil.formatNumber(NumberUtil.round(
                saldaKolona.get("SALDOVRED"), 2)));
        txtSaldoporez.setText(NumberUtil.formatNumber(NumberUtil.round(
                saldaKolona.get("SALDOPOREZ"), 2)));
        txtSaldouk.setText(NumberUtil.formatNumber(NumberUtil.round(
                saldaKolona.get("SALDOUK"), 2)));
        super.podesiSaldo();
    }

    public boolean citanjeStavke() {
        saEkrana();
        dodajUslov("SKLAID", sklaid);
        dodajUslov("GODINA", godina);
        dodajUslov("BRDOK", brdok);
        dodajUslov("RBR", rbr);

        CursorTableModel rs = readTab("fakt");
        stavkaPronadjena = !rs.isEmpty();
        usluga = stavkaPronadjena ? rs.getIntAtCol("USLUGA") : 0;
        opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
        konto = stavkaPronadjena ? rs.getStringAtCol("KONTO") : "";
        jm = stavkaPronadjena ? rs.getStringAtCol("JM") : "";
        kol = stavkaPronadjena ? rs.getDoubleAtCol("KOL") : 0;
        // ako je por.u cj onda da izvlaci CENA_POR umjesto CENA
        cena = stavkaPronadjena ? (por_u_ceni
                ? rs.getDoubleAtCol("CENA_POR") : rs.getDoubleAtCol("CENA")) : 0;
        porezid = stavkaPronadjena ? rs.getIntAtCol("POREZID") : 0;
        rabvel = stavkaPronadjena ? rs.getDoubleAtCol("RABVEL") : 0;
        iznosrab = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSRAB") : 0;
        iznospor = stavkaPronadjena ? rs.getDoubleAtCol("IZNOSPOR") : 0;
        // For bn_televizija the value is always read from VRED_POR, whatever por_u_ceni says.
        if (Dodatak.bn_televizija()) {
            bezRabata = stavkaPronadjena ? rs.getDoubleAtCol("BEZRABATA") : 0;
            vred = stavkaPronadjena ? rs.getDoubleAtCol("VRED_POR") : 0;
        } else {
            vred = stavkaPronadjena ? (por_u_ceni
                    ? rs.getDoubleAtCol("VRED_POR") : rs.getDoubleAtCol("VRED")) : 0;
        }
        // When the option is off, provizija keeps whatever value it had before.
        if (opcija_provizija) {
            provizija = stavkaPronadjena ? rs.getDoubleAtCol("PROVIZIJA") : 0;
        }
        if (Dodatak.standardAgencija()) {
            mjestoTroskaid
                    = stavkaPronadjena ? rs.getIntAtCol("MJESTOTROSKAID") : 0;
            dodajUslov("ID", mjestoTroskaid);
            rs = findCol("mjesto_troska", "SIFRA");
            mjestoTroska = !rs.isEmpty() ? rs.getStringAtCol("SIFRA") : "";
        }

        if (Opcije.verzija.equalsIgnoreCase("S")) {
            kljucPdvOslobodjenja = slogPronadjen ? rs.getStringAtCol("KLJUCPDVOSLOBODJENJA") : "";
            kljucPdvOslobodjenjaStari = slogPronadjen ? rs.getStringAtCol("KLJUCPDVOSLOBODJENJA") : "";
            brojPdvOslobodjenja = slogPronadjen ? rs.getStringAtCol("BROJPDVOSLOBODJENJA") : "";
            brojPdvOslobodjenjaStari = slogPronadjen ? rs.getStringAtCol("BROJPDVOSLOBODJENJA") : "";
        }

        // The tax rate is looked up even when no item was found, by porezid 0 in that case. With
        // no tax row, pdv is 0 and sifpor is empty.
        dodajUslov("ID", porezid);
        rs = readTab("porez");
        var result = !rs.isEmpty();
        pdv = result ? rs.getDoubleAtCol("PROCENAT") : 0;
        sifpor = result ? rs.getStringAtCol("SIFRA") : "";

        return stavkaPronadjena;

    }

    public void posleUspeleAkcije() {
        // Requery before the totals, so they are summed from the current rows.
        mdlSpisak.requery();
        podesiSaldo();
        spoljnaPronadjena = false;
        naEkranTab2();
        unosIspravanDo(txtRbr);
        // Clearing the flag first makes naEkranStavku show an empty item for the next entry.
        stavkaPronadjena = false;
        naEkranStavku();
        SwingUtil.setFocusTo(txtRbr, true);
        // This call comes last, so focus ends on the service field rather than on Rbr.
        SwingUtil.setFocusTo(txtUsluga, true);
    }

    @Override
    public void deletePressed(Component aControl) {
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }
        // Ako je faktura elektronski overena onda 
        // nije moguća nikakva promjena
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            dodajUslov("SKLAID", sklaid);
            dodajUslov("GODINA", godina);
            dodajUslov("BRDOK", brdok);
            var rs = readTab("fakt");
            var IDefakture = !rs.isEmpty() ? rs.getStringAtCol("SALESINVOICEID")
                    : "";
            var individualvatID
                    = !rs.isEmpty() ? rs.getStringAtCol("INDIVIDUALVATID") : "";
            // Unlike deleting the whole document, deleting an item has no status check. Any
            // non-blank e-invoice ID or individual VAT ID blocks it, even when cancelled.
            if (IDefakture.trim().length() != 0 || individualvatID.trim().length() != 0) {
                SwingUtil.prikaziNeispravanUnos(this, 
                        "Faktura je elektronski overena pa nije moguća nikakva promjena!");
                SwingUtil.setFocusTo(txtBrdok, true);
                return;
            }
        }

        var potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr + "\"");
        if (!potvrda) {
            return;
        }
        super.deletePressed(aControl);
    }
}

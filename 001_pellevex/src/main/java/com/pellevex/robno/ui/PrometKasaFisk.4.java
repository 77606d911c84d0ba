package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.ui.kasa.BaznaKasa;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.Util;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JTextField;

public class PrometKasaFisk extends BaznaKasa {

    private int sifraSaradnika = 0;
    private int sifran = 0;
    private String bar = "";
    private double rabvel = 0;
    private double iznosrab = 0;
    private double ukupno = 0;
    private double popust = 0;
    private String preporucena = "";
    private double bod = 0;
    private int vozilo = 0;
    protected int idSkladista = 0;
    private int idVeznogSkladista = 0;
    private String nacinPlacanja = "";
    private int putnik = 0;
    private String tipvozila = "";
    private String regbroj = "";
    private boolean drugiKonstruktor = false;
    private String serija = "";
    private boolean opcijaFiskalnaKasaGaleb = false;
    String putanjaZaFiskalniStampac = ""; 
    private boolean opcijaKrusikKasa;
    private int sto = 0;
    private int pocetni_dok = 0;
    private int sifraKupac = 0;
    private double saldoKupac = 0;
    private String barKupac = "";
    private boolean opcijaKasaKupac = false;
    private boolean opcijaKasaKupacObracun = false;
    private boolean opcijaLalaILaco = false;
    private boolean opcijaMultilevel = false;
    private JTextField txtVozilo;
    private JTextField txtSifraSkladista;
    private JTextField txtVrstaSkladista;
    private JTextField txtGotovinaIliRacun;
    private JTextField txtBrojRacuna;
    private JTextField txtSto;
    private JTextField txtKasa_sat, txtKasa_min;
    private JTextField txtBrojDanaZaPlacanje;
    private JTextField txtValuta;
    private JTextField txtPutnik;
    private JTextField txtTipVozila;
    private JTextField txtRegBroj;
    private JTextField txtSifraKomitenta;
    private JTextField txtSaradnik;
    private JTextField txtNacinplacanja;
    private JTextField txtPopust;
    private JTextField txtPreporucena;
    private JTextField txtLbZ;
    private JTextField txtGbZ;
    private JTextField txtLbO;
    private JTextField txtGbO;
    private JTextField txtIznosrab;
    private JTextField txtRedniBroj;
    protected JTextField txtBar;
    protected JTextField txtKolicina;
    private JTextField txtCena;
    private JTextField txtRabvel;
    private JTextField txtUkupno;
    private JTextField txtSerija;
    private JTextField txtSifraKupac;
    private JTextField txtKupacSaldo;
    private JTextField txtBarKod;
    private JTextField txtBod;
    private boolean opcijaFiskalnaKasa = false;
    private JButton btnDeleteDok;
    private String kartica = "";
    private JTextField txtKartica;
    private boolean ambalaza;
    private int poslovna;
    private int poslovnaID;
    private JTextField txtAmbalaza;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNaziv;
    private boolean sklaProsNabCena = false;

   
 /*
     * Metoda koja vrsi prenos podataka iz ekrana u polja
     */
    @Override
    public void saEkrana() {
        // Empty or unparsable numeric text becomes 0 here and below.
        sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
        vrstaSkladista = txtVrstaSkladista.getText().trim();
        brojDokumenta = NumberUtil.strToIntDef(txtBrojRacuna.getText().trim(), 0);
        gotovinaIliRacun = txtGotovinaIliRacun.getText().trim();
        // Only "R" maps to IZ. Every other value, including empty, maps to GR.
        izlaz_kasa = (gotovinaIliRacun.equalsIgnoreCase("R") ? "IZ" : "GR");
        // Empty text falls back to the current date and time.
        valuta = (txtValuta.getText().trim().length() != 0 ? Util.strToDate(txtValuta.getText().trim()) : new Date());
        kartica = txtKartica.getText().trim();
        kasa_sat = NumberUtil.strToIntDef(txtKasa_sat.getText().trim(), 0);
        kasa_min = NumberUtil.strToIntDef(txtKasa_min.getText().trim(), 0);
        redniBroj = NumberUtil.strToIntDef(txtRedniBroj.getText().trim(), 0);
        sto = NumberUtil.strToIntDef(txtSto.getText().trim(), 0);
        bar = txtBar.getText().trim();
        // Fields read only under an option keep their previous values while that option is off.
        if (Opcije.serija) {
            serija = txtSerija.getText().trim();
        }
        // Text up to 6 characters is read as an article code. Longer text leaves sifran at 0.
        sifran = bar.length() <= 6 ? NumberUtil.strToIntDef(txtBar.getText().trim(), 0) : 0;
        sifrak = NumberUtil.strToIntDef(txtSifraKomitenta.getText().trim(), 0);
        if(opcijaLalaILaco){
            poslovna = NumberUtil.strToIntDef(txtPoslovna.getText().trim(), 0);
            ambalaza = ("D".equalsIgnoreCase(txtAmbalaza.getText().trim()));
        }
        if (opcijaMultilevel) {
            sifraSaradnika = NumberUtil.strToIntDef(txtSaradnik.getText().trim(), 0);
            vozilo = NumberUtil.strToIntDef(txtVozilo.getText().trim(), 0);
            nacinPlacanja = txtNacinplacanja.getText().trim();
            preporucena = txtPreporucena.getText().trim();
            popust = NumberUtil.strToDoubleDef(txtPopust.getText().trim(), 0);

        }
        // Quantity text longer than 6 characters is replaced by 1.
        kolicina = NumberUtil.strToDoubleDef((txtKolicina.getText().trim().length() > 6 ? "1" : txtKolicina.getText().trim()), 0);
        // The price is rounded to 2 decimals only in fiscal mode, e.g. 12.3456 becomes 12.35.
        malcen = (opcijaFiskalnaKasa ? NumberUtil.round(NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0), 2) : NumberUtil.strToDoubleDef(txtCena.getText().trim(), 0));
        rabvel = NumberUtil.strToDoubleDef(txtRabvel.getText().trim(), 0);
        iznosrab = NumberUtil.strToDoubleDef(txtIznosrab.getText().trim(), 0);
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(), 0);
        if (opcijaMultilevel) {
            bod = NumberUtil.strToDoubleDef(txtBod.getText().trim(), 0);
        }
        if (opcijaKrusikKasa) {
            putnik = NumberUtil.strToIntDef(txtPutnik.getText().trim(), 0);
            regbroj = txtRegBroj.getText().trim();
            tipvozila = txtTipVozila.getText().trim();
        }
        if (Opcija.ukljuceno(Opcija.KASA_KUPAC)) {
            sifraKupac = NumberUtil.strToIntDef(txtSifraKupac.getText().trim(), 0);
            saldoKupac = NumberUtil.strToDoubleDef(txtKupacSaldo.getText().trim(), 0);
            barKupac = txtBarKod.getText().trim();
        }
    }

    /*
     * Metoda koja vrsi prenos podataka iz polja u ekran
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtSifraSkladista.setText(String.valueOf(sifraSkladista));
        }
        txtGotovinaIliRacun.setText(String.valueOf(gotovinaIliRacun));
        txtBrojRacuna.setText(String.valueOf(brojDokumenta));
        // A new record shows an empty due date unless multilevel mode is on.
        txtValuta.setText(!slogPronadjen && !opcijaMultilevel ? "" : "" + Util.formatDate(valuta));
        txtSifraKomitenta.setText((slogPronadjen ? "" + sifrak : ""));
        if(opcijaLalaILaco){
            txtPoslovna.setText((slogPronadjen ? "" + poslovna : ""));
        }
        if (opcijaMultilevel) {
            txtSaradnik.setText((slogPronadjen ? "" + sifraSaradnika : ""));
            txtVozilo.setText((slogPronadjen ? "" + vozilo : ""));
            txtNacinplacanja.setText((slogPronadjen ? nacinPlacanja + "" : ""));
            txtPreporucena.setText((slogPronadjen ? "" + preporucena : "N"));
            txtPopust.setText((slogPronadjen ? "" + popust : "0"));
        }
        txtKartica.setText(String.valueOf(kartica));
        txtKasa_sat.setText(slogPronadjen ? ("" + kasa_sat) : "");
        txtKasa_min.setText(slogPronadjen ? ("" + kasa_min) : "");
        txtSto.setText(slogPronadjen ? ("" + sto) : "");
        if (opcijaKrusikKasa) {
            txtPutnik.setText(slogPronadjen ? ("" + putnik) : "");
            txtTipVozila.setText((slogPronadjen ? "" + tipvozila : ""));
            txtRegBroj.setText((slogPronadjen ? "" + regbroj : ""));
            NazivPoKljucuListener.odreagujZa(txtPutnik);
            if (gotovinaIliRacun.equalsIgnoreCase("G")) {
                // For a new cash sale, the client code is prefilled with 2 and selected, so typing
                // replaces it.
                txtSifraKomitenta.setText(slogPronadjen ? "" + sifrak : "2");
                txtSifraKomitenta.selectAll();
            }
        }
        if (opcijaKasaKupac) {
            txtBarKod.setText((slogPronadjen ? barKupac : ""));
            txtSifraKupac.setText((slogPronadjen ? "" + sifraKupac : ""));
            if (!opcijaKasaKupacObracun) {
                NazivPoKljucuListener.odreagujZa(txtBarKod);
            }
        }
        NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
        if(opcijaLalaILaco){
            // The business unit name is looked up by poslovnaID. No match clears the name field.
            dodajUslov("ID", poslovnaID);
            CursorTableModel rs = findCol("poslovna", "NAZIV");
            txtPoslovnaNaziv.setText(!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "");
        }
        if (opcijaMultilevel) {
            NazivPoKljucuListener.odreagujZa(txtSaradnik);
            NazivPoKljucuListener.odreagujZa(txtVozilo);
            txtLbZ.setText("");
            txtLbO.setText("");
            txtGbZ.setText("");
            txtGbO.setText("");
        }
        // Button visibility is changed only when ovlascenje is not 4. At 4, the buttons keep their
        // current state.
        if (Procedure.ovlascenje != 4) {
            // Deletion is hidden only for an existing record while ZABRANJENO_BRISANJE is on.
            if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) && slogPronadjen) {
                pnlButtons.getComponent(2).setVisible(false);
                btnDeleteDok.setVisible(false);
            } else {
                pnlButtons.getComponent(2).setVisible(true);
                btnDeleteDok.setVisible(true);
            }
        }
    }

    /**
     * Loads the warehouse row for the current company and sifraSkladista. It derives fiscal mode,
     * printer settings, the starting document number and, in multilevel mode, the due date. An
     * empty result leaves both IDs at 0 and average cost off.
     */
    private void postaviSkladiste() {
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifraSkladista);
        CursorTableModel upitSkladista = readTab("skla");
        idSkladista = !upitSkladista.isEmpty()?upitSkladista.getIntAtCol("ID"):0;
        idVeznogSkladista = !upitSkladista.isEmpty()?upitSkladista.getIntAtCol("VEZNOID"):0;
        sklaProsNabCena = (!upitSkladista.isEmpty() && "D".equalsIgnoreCase(upitSkladista.getStringAtCol("PROSCENA")));
        String oznakaSkladista = !upitSkladista.isEmpty() ? upitSkladista.getStringAtCol("OZNAKA") : "";
        // A blank mark, including when no warehouse row is found, counts like "F" and defers to
        // the FISKALNA_KASA option. Any other mark always turns fiscal mode off.
        if (oznakaSkladista.equalsIgnoreCase("F") || oznakaSkladista.equalsIgnoreCase("")) {
            opcijaFiskalnaKasa = Opcija.ukljuceno(Opcija.FISKALNA_KASA);
        } else {
            opcijaFiskalnaKasa = false;
        }
        setTitle(opcijaFiskalnaKasa?"Fiskalna Kasa":"Kasa");
        if (opcijaFiskalnaKasa) {
            opcijaFiskalnaKasaGaleb = Opcija.naziv(Opcija.FISKALNA_KASA).toUpperCase().startsWith("GA");
            dodajUslov("SKLAID", idSkladista);
            dodajUslov("RACUNAR", Procedure.computername);
            CursorTableModel fiskalnaLokacija = readTab("fis_lok");
            if (!fiskalnaLokacija.isEmpty()) {
                // A fis_lok row for this warehouse and computer overrides the Galeb flag set from
                // the option name. Its STAMPAC value serves both as the flag and as the printer
                // path.
                opcijaFiskalnaKasaGaleb = fiskalnaLokacija.getStringAtCol("STAMPAC").equalsIgnoreCase("GA");
                putanjaZaFiskalniStampac = fiskalnaLokacija.getStringAtCol("STAMPAC");
            } else {
                // Without a location row, the option description gives the path, then the fixed
                // folder below.
                if (!Opcija.opis(Opcija.FISKALNA_KASA).isEmpty()) {
                    putanjaZaFiskalniStampac = Opcija.opis(Opcija.FISKALNA_KASA);
                } else {
                    putanjaZaFiskalniStampac = "c:\\temp\\";
                }
            }
            pocetni_dok = 0;
            // This runs before the number lookup below, which reads TABELA_PROMET.
            postaviImenaTabelaZaKasu();
            if (!drugiKonstruktor) {
                // Parameters must follow the placeholder order: SKLAID, then GODINA only when
                // Opcije.viseGodina, then VRPROM.
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(idSkladista);
                if (Opcije.viseGodina) {
                    paramsDok.add(godina);
                }
                paramsDok.add("GR");
                // pocetni_dok is the first free GR document number minus one. For example, if 15
                // is first free, it becomes 14. The search is limited to this warehouse and, with
                // multiple years, to the current year.
                pocetni_dok = PrviSlobodanBrojListener.pronadji(pocetni_dok, null, TABELA_PROMET, "DOK", new StringBuilder(" where SKLAID=? ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND VRPROM=? ").toString(), paramsDok) - 1;
            }
        }
        if (opcijaMultilevel) {
            int brojDanaZaPlacanje = !upitSkladista.isEmpty()?upitSkladista.getIntAtCol("VALUTAPL"):0;
            txtBrojDanaZaPlacanje.setText("" + brojDanaZaPlacanje);
            if (brojDanaZaPlacanje != 0) {
                // The cast to long must come before multiplying. Without it, 30 days gives
                // 2,592,000,000 ms, which overflows int and makes the date land in the past.
                valuta = new Date(datum.getTime() + ((long) brojDanaZaPlacanje * 24 * 60 * 60 * 1000));
                txtValuta.setText(Util.formatDate(valuta));
            }
        }
    }
}

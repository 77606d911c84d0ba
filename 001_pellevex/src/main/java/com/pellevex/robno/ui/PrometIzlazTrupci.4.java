package com.pellevex.robno.ui;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry frame for PROMETS items. The lower panel adds a row of measurement fields (piece count,
 * length in metres, diameter, width and thickness in centimetres) that is hidden as soon as it is
 * laid out.
 */
public class PrometIzlazTrupci extends PrometFrame {
    private int skladisteId = 0;
    private int redniBrojStavke = 0;
    private int sifraArtikla = 0;
    private double kolicina = 0.0;
    private double nomenklaturnaCijena = 0.0;
    private double nomenklaturnaCijenaCjenovnik = 0.0;
    private double nabavnaCijena = 0.0;
    private double akcRabatProcenat = 0.0;
    private double ukupniRabatProcenat = 0.0;
    private double rabatProcenat = 0.0;
    private double redovanRabatProcenat = 0.0;
    private double rabatVrijednost = 0.0;
    private double prodajnaCijena = 0.0;
    private double prodajniIznos = 0.0;
    private int prometId = 0;
    private int nomenId = 0;
    private double porezProcenat = 0.0;
    private double porezVrijednost = 0.0;
    private double nabavniIznos = 0.0;
    private double rucVrijednost = 0.0;
    boolean opcijaAkcijskiRabat = false;
    boolean daska = false;
    private double iznrazd = 0.0;
    private double razcen = 0.0;
    private double zalihe = 0.0;
    private String koloBroj = "";
    private int redniKoloBroj = 0;
    private double brojKomada = 0.0;
    private double duzina = 0.0;
    private double precnik = 0.0;
    private double sirina = 0.0;
    private double debljina = 0.0;
    private String kvalitet = "";
    private JTextField txtSifraSkladista;
    private JTextField txtSkladisteNaziv;
    private JTextField txtSkladisteVrsta;
    private JTextField txtVrstaPromjene;
    private JTextField txtVrstaPromjeneNaziv;
    private JTextField txtDokument;
    private JTextField txtPorez;
    private JTextField txtPorezVrijednost;
    private JTextField txtDatumFakt;
    private JTextField txtDatumIsporuke;
    private JTextField txtDatumValuta;
    private JTextField txtDaniZaValutu;
    private JTextField txtRacun;
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSifraKomitenta;
    private JTextField txtSiraKomitentaNaziv;
    private JTextField txtSifraPoslovneJedinice;
    private JTextField txtNazivPoslovneJedinice;
    private JTextField txtPoslednjaCijena;
    private JTextField txtRabProcenat;
    private JTextField txtVozilo;
    private JTextField txtVoziloNaziv;
    private JTextField txtVoziloReg;
    private JTextField txtAvans;
    private JTextField txtPdvDN;
    private JTextField txtPdvDodatak;
    private JTextField txtRedniBrojStavke;
    private JTextField txtSifraArtikla;
    private JTextField txtZalihe;
    private JTextField txtKolicina;
    private JTextField txtNomenklaturnaCijena;
    private JTextField txtAkcijskiRabat;
    private JTextField txtRabatProcenat;
    private JTextField txtRabatVrijednost;
    private JTextField txtProdajnaCijena;
    private JTextField txtProdajniIznos;
    private JTextField txtRadiFokusa;
    private JTextField txtSifraArtiklaIspis;
    private JTextField txtSifraArtiklaNaziv;
    private JTextField txtSifraArtiklaJM;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtNabavnaCijena;
    private JTextField txtSifranKompak;
    private JTextField txtVrijednost;
    private JTextField txtRabat;
    private JTextField txtRUC;
    private JTextField txtOsnovica;
    private JTextField txtPdv;
    private JTextField txtPlacanje;
    private JButton btnRabat;
    private JButton btnBrisanjeDok;
    private JButton btnIstorija;
    private JButton btnArtikalZaKupca;
    private JButton btnKartica;
    private JButton btnZalihe;
    private JButton btnPrometKupca;
    private JButton btnOpis;
    private JButton btnRbrIzmjena;
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    private JPanel rowTrupci = new JPanel();
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;
    private JTextField txtKvalitet;

    /**
     * Builds the entry panel as one grid column of flow rows: header fields, a blank spacer row, a
     * label row over a field row, the measurement row, and the article detail row.
     */
    protected void layoutComponentsUnos(Container aContainer) {
        JPanel okvir = createGridPane(0, 1);
        JPanel red = createFlowPane();
        red.add(SwingUtil.createJLabel("Skladiste:", 68));
        red.add(txtSifraSkladista);
        red.add(txtSkladisteNaziv);
        red.add(txtSkladisteVrsta);
        red.add(SwingUtil.createJLabel("Vrprom:", 110));
        red.add(txtVrstaPromjene);
        red.add(txtVrstaPromjeneNaziv);
        red.add(SwingUtil.createJLabel("Dok.:", 50));
        red.add(txtDokument);
        red.add(SwingUtil.createJLabel("Porez:", 95));
        red.add(txtPorez);
        red.add(SwingUtil.createJLabel("%:", 50));
        red.add(txtPorezVrijednost);
        okvir.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Datum fakt.:", 68));
        red.add(txtDatumFakt);
        red.add(SwingUtil.createJLabel("Datum isporuke:", 104));
        red.add(txtDatumIsporuke);
        red.add(SwingUtil.createJLabel("Valuta:", 110));
        red.add(txtDaniZaValutu);
        red.add(txtDatumValuta);
        red.add(SwingUtil.createJLabel("Racun:", 50));
        red.add(txtRacun);
        red.add(SwingUtil.createJLabel("Saldo: ", 95));
        red.add(txtSaldo1);
        red.add(txtSaldo2);
        okvir.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Komitent:", 68));
        red.add(txtSifraKomitenta);
        red.add(txtSiraKomitentaNaziv);
        red.add(SwingUtil.createJLabel("Poslovna jed.:", 111));
        red.add(txtSifraPoslovneJedinice);
        red.add(txtNazivPoslovneJedinice);
        red.add(SwingUtil.createJLabel("Posl.Cijena:", 95));
        red.add(txtPoslednjaCijena);
        red.add(SwingUtil.createJLabel("Rab%:", 50));
        red.add(txtRabProcenat);
        okvir.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Vozilo:", 68));
        red.add(txtVozilo);
        red.add(txtVoziloNaziv);
        red.add(txtVoziloReg);
        red.add(SwingUtil.createJLabel("Upl.Avans:", 110));
        red.add(txtAvans);
        red.add(SwingUtil.createJLabel("Pdv D/N:", 60));
        red.add(txtPdvDN);
        red.add(SwingUtil.createJLabel("P.Dod.:", 55));
        red.add(txtPdvDodatak);
        okvir.add(red);
        red = createFlowPane();
        red.add(SwingUtil.createJLabel(""));
        okvir.add(red);
        red = createFlowPane();
        // These labels are created against the same fields, in the same order as the field row
        // below. Keep both lists in step when adding a column. txtRadiFokusa has no label.
        red.add(SwingUtil.createJLabel("Rbr", txtRedniBrojStavke, 4));
        red.add(SwingUtil.createJLabel("Artikal", txtSifraArtikla, 4));
        red.add(SwingUtil.createJLabel("Kvalitet", txtKvalitet, 4));
        red.add(SwingUtil.createJLabel("Zalihe", txtZalihe, 4));
        red.add(SwingUtil.createJLabel("Kolicina", txtKolicina, 4));
        red.add(SwingUtil.createJLabel("Nom. cijena", txtNomenklaturnaCijena, 4));
        red.add(SwingUtil.createJLabel("Akc.Rab%", txtAkcijskiRabat, 4));
        red.add(SwingUtil.createJLabel("Rabat%", txtRabatProcenat, 4));
        red.add(SwingUtil.createJLabel("Rabat", txtRabatVrijednost, 4));
        red.add(SwingUtil.createJLabel("Prod. cijena", txtProdajnaCijena, 4));
        red.add(SwingUtil.createJLabel("Prod. iznos", txtProdajniIznos, 4));
        okvir.add(red);
        red = createFlowPane();
        red.add(txtRedniBrojStavke);
        red.add(txtSifraArtikla);
        red.add(txtKvalitet);
        red.add(txtZalihe);
        red.add(txtKolicina);
        red.add(txtNomenklaturnaCijena);
        red.add(txtAkcijskiRabat);
        red.add(txtRabatProcenat);
        red.add(txtRabatVrijednost);
        red.add(txtProdajnaCijena);
        red.add(txtProdajniIznos);
        red.add(txtRadiFokusa);
        okvir.add(red);
        // rowTrupci is reassigned here, replacing the panel created with the field. Its labels are
        // also kept in fields.
        rowTrupci = createFlowPane();
        lblKolobroj = SwingUtil.createJLabel("Kolobroj:", 68);
        rowTrupci.add(lblKolobroj);
        rowTrupci.add(txtKolobroj);
        rowTrupci.add(txtRedniKoloBroj);
        lblBrojKomada = SwingUtil.createJLabel("Broj kom:", 70);
        rowTrupci.add(lblBrojKomada);
        rowTrupci.add(txtBrojKomada);
        lblDuzina = SwingUtil.createJLabel("Dužina(m):", 70);
        rowTrupci.add(lblDuzina);
        rowTrupci.add(txtDuzina);
        lblPrecnik = SwingUtil.createJLabel("Prečnik(cm):", 77);
        rowTrupci.add(lblPrecnik);
        rowTrupci.add(txtPrecnik);
        lblSirina = SwingUtil.createJLabel("Širina(cm):", 69);
        rowTrupci.add(lblSirina);
        rowTrupci.add(txtSirina);
        lblDebljina = SwingUtil.createJLabel("Debljina(cm):", 78);
        rowTrupci.add(lblDebljina);
        rowTrupci.add(txtDebljina);
        okvir.add(rowTrupci);
        // The measurement row is added to the grid first and then hidden straight away.
        trupciRedSetUnvisible();
        red = createFlowPane();
        red.add(SwingUtil.createJLabel("Šifra:", 35));
        red.add(txtSifraArtiklaIspis);
        red.add(txtSifraArtiklaNaziv);
        red.add(txtSifraArtiklaJM);
        red.add(txtNabavnaCijena);
        red.add(txtSifranKompak);
        red.add(SwingUtil.createJLabel("RUC ost:", 60));
        red.add(txtMarzaOstatak);
        red.add(SwingUtil.createJLabel("%", 20));
        red.add(txtMarzaOstatakProc);
        red.add(SwingUtil.createJLabel("Rab.ost.%", 60));
        red.add(txtRabatOstatakProc);
        okvir.add(red);
        aContainer.add(okvir);
    }

    /**
     * Builds the totals panel: a label row over the total fields, with the action buttons in the
     * same rows, then a row of lookup buttons.
     */
    protected void layoutComponentsSaldo(Container aContainer) {
        JPanel okvir = createGridPane(0, 1);
        JPanel red = createFlowPane();
        red.add(btnOpis);
        red.add(btnRbrIzmjena);
        red.add(SwingUtil.createJLabel("", 120));
        red.add(SwingUtil.createJLabel("Vrijednost", txtVrijednost, 4));
        red.add(SwingUtil.createJLabel("Rabat", txtRabat, 4));
        red.add(SwingUtil.createJLabel("RUC", txtRUC, 4));
        red.add(SwingUtil.createJLabel("Osnovica", txtOsnovica, 4));
        red.add(SwingUtil.createJLabel("Pdv", txtPdv, 4));
        red.add(SwingUtil.createJLabel("Za placanje", txtPlacanje, 4));
        okvir.add(red);
        red = createFlowPane();
        red.add(btnRabat);
        red.add(btnBrisanjeDok);
        red.add(SwingUtil.createJLabel("", 120));
        red.add(txtVrijednost);
        red.add(txtRabat);
        red.add(txtRUC);
        red.add(txtOsnovica);
        red.add(txtPdv);
        red.add(txtPlacanje);
        okvir.add(red);
        red = createFlowPane();
        red.add(btnIstorija);
        red.add(btnArtikalZaKupca);
        red.add(btnKartica);
        red.add(btnZalihe);
        red.add(btnPrometKupca);
        okvir.add(red);
        aContainer.add(okvir);
    }

    /**
     * Reads the item matching the screen's PROMETID and RBR. The prices, discounts, amounts,
     * quality and dimensions are copied into fields, and every field is zeroed or emptied when no
     * row matches. The article code and stock are looked up afterwards either way. Returns whether
     * the item row was found.
     */
    public boolean citanjeStavke() {
        saEkrana();
        // The debug print must stay after saEkrana so it shows the prometId just read from the
        // screen.
        SystemOut.println("DDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD " + prometId);
        dodajUslov("PROMETID", prometId);
        dodajUslov("RBR", redniBrojStavke);
        CursorTableModel rsStavkaPronadjena = readTab("PROMETS");
        // stavkaPronadjena is the inherited flag that naEkranStavku also reads, so both methods
        // must run against the same read.
        stavkaPronadjena = !rsStavkaPronadjena.isEmpty();
        redniBrojStavke = stavkaPronadjena ? rsStavkaPronadjena.getIntAtCol("RBR") : 0;
        nomenId = stavkaPronadjena ? rsStavkaPronadjena.getIntAtCol("NOMENID") : 0;
        kolicina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("KOL") : 0.0;
        prodajnaCijena = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("MALCEN") : 0.0;
        rabatProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("RABVEL") : 0.0;
        // ukupniRabatProcenat is refreshed only while the option is on. The display uses it only
        // in that case too, so a stale value is never shown.
        if (opcijaAkcijskiRabat) {
            ukupniRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("RABVEL") : 0.0;
        }
        redovanRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("REDRABAT") : 0.0;
        akcRabatProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("AKC_RABAT") : 0.0;
        rabatVrijednost = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("IZNOSRAB") : 0.0;
        // The net amount is IZNMALD less IZNOSRAB, rounded to 2 decimals, e.g. 150.00 - 15.00 =
        // 135.00.
        prodajniIznos = stavkaPronadjena ? NumberUtil.round(rsStavkaPronadjena.getDoubleAtCol("IZNMALD") - rsStavkaPronadjena.getDoubleAtCol("IZNOSRAB"), 2) : 0.0;
        porezVrijednost = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("IZPDV") : 0.0;
        nabavniIznos = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("IZND") : 0.0;
        porezProcenat = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("PDV") : 0.0;
        razcen = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("RAZCEN") : 0.0;
        iznrazd = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("IZNRAZD") : 0.0;
        kvalitet = stavkaPronadjena ? rsStavkaPronadjena.getStringAtCol("KVALITET") : "";
        brojKomada = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("BRKOM") : 0.0;
        duzina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("DUZINA") : 0.0;
        sirina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("SIRINA") : 0.0;
        debljina = stavkaPronadjena ? rsStavkaPronadjena.getDoubleAtCol("DEBLJINA") : 0.0;
        // RUC depends on the warehouse kind. For "V" it is the net amount less the purchase
        // amount, e.g. 135.00 - 100.00 = 35.00. For "M" tax is also taken off, so a tax of 20.00
        // gives 15.00. For any other kind rucVrijednost keeps its previous value.
        if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
            rucVrijednost = stavkaPronadjena ? prodajniIznos - nabavniIznos : 0.0;
        }
        if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
            rucVrijednost = stavkaPronadjena ? prodajniIznos - nabavniIznos - porezVrijednost : 0.0;
        }
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ID", nomenId);
        CursorTableModel rsSifArtikla = readTab("NOMEN");
        // When no NOMEN row matches, the article code falls back to 0.
        sifraArtikla = !rsSifArtikla.isEmpty() ? rsSifArtikla.getIntAtCol("SIFRA") : 0;
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("NOMENID", nomenId);
        // The stock read runs even when no item was found, using the nomenId left at 0.
        CursorTableModel rsDaskaLager = readTab("LAGER");
        // stock = received - issued - reserved
        zalihe = !rsDaskaLager.isEmpty() ? NumberUtil.round(rsDaskaLager.getDoubleAtCol("KOLUL") - rsDaskaLager.getDoubleAtCol("KOLIZ") - rsDaskaLager.getDoubleAtCol("KOLREZ"), 3) : 0.0;
        return stavkaPronadjena;
    }

    /**
     * Copies the fields read by citanjeStavke onto the screen. Fields are cleared when no item was
     * found, except stock, which is always written.
     */
    public void naEkranStavku() {
        // The item number is overwritten only for a found item, so a number typed for a new item
        // is kept.
        if (stavkaPronadjena) {
            txtRedniBrojStavke.setText(String.valueOf(redniBrojStavke));
        }
        txtSifraArtikla.setText(stavkaPronadjena ? new StringBuilder().append(sifraArtikla).toString() : "");
        txtKolicina.setText(stavkaPronadjena ? new StringBuilder().append(kolicina).toString() : "");
        txtNomenklaturnaCijena.setText(stavkaPronadjena ? new StringBuilder().append(prodajnaCijena).toString() : "");
        // With the option on, the total rate is shown rounded to 3 decimals. Both fields come from
        // RABVEL, so the two branches differ only by that rounding.
        txtRabatProcenat.setText(stavkaPronadjena ? new StringBuilder().append(opcijaAkcijskiRabat ? NumberUtil.round(ukupniRabatProcenat, 3) : rabatProcenat).toString() : "");
        txtRabatVrijednost.setText(stavkaPronadjena ? new StringBuilder().append(rabatVrijednost).toString() : "");
        txtProdajniIznos.setText(stavkaPronadjena ? new StringBuilder().append(prodajniIznos).toString() : "");
        // The unit price shown is recomputed from the net amount, not taken from MALCEN, e.g.
        // 135.00 / 10 = 13.50. MALCEN itself goes to the nominal price field.
        txtProdajnaCijena.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(prodajniIznos / kolicina, 2)).toString() : "");
        txtPorezVrijednost.setText(stavkaPronadjena ? new StringBuilder().append(porezVrijednost).toString() : "");
        txtPorez.setText(stavkaPronadjena ? new StringBuilder().append(porezProcenat).toString() : "");
        txtAkcijskiRabat.setText(stavkaPronadjena ? new StringBuilder().append(akcRabatProcenat).toString() : "");
        // The last price and its discount field are cleared on every load, whether or not an item
        // was found.
        txtPoslednjaCijena.setText("");
        txtRabProcenat.setText("");
        txtMarzaOstatak.setText(stavkaPronadjena ? new StringBuilder().append(iznrazd).toString() : "");
        txtMarzaOstatakProc.setText(stavkaPronadjena ? new StringBuilder().append(razcen).toString() : "");
        txtRabatOstatakProc.setText("");
        txtKvalitet.setText(stavkaPronadjena ? kvalitet : "");
        txtKolobroj.setText(stavkaPronadjena ? koloBroj : "");
        txtRedniKoloBroj.setText(stavkaPronadjena ? new StringBuilder().append(redniKoloBroj).toString() : "");
        txtBrojKomada.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(brojKomada, 2)).toString() : "");
        txtDuzina.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(duzina, 2)).toString() : "");
        txtPrecnik.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(precnik, 2)).toString() : "");
        txtSirina.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(sirina, 2)).toString() : "");
        txtDebljina.setText(stavkaPronadjena ? new StringBuilder().append(NumberUtil.round(debljina, 2)).toString() : "");
        txtZalihe.setText(new StringBuilder().append(zalihe).toString());
        // This runs last, after the article code text has been set, so it reacts to the loaded
        // code.
        NazivPoKljucuListener.odreagujZa(txtSifraArtikla);
    }

    /**
     * Stock and the price list are read only when daska is false. For warehouse kind "P" the
     * purchase and sale prices are always replaced by the Procedure values, whatever daska is. The
     * method returns spoljnaPronadjena, which it does not set itself.
     */
    public boolean citanjeTab2() {
        if (!daska) {
            // SKLAID and NOMENID are added again for the price-list read instead of being carried
            // over from the stock read.
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("NOMENID", nomenId);
            CursorTableModel rsDaskaLager = readTab("LAGER");
            zalihe = !rsDaskaLager.isEmpty() ? NumberUtil.round(rsDaskaLager.getDoubleAtCol("KOLUL") - rsDaskaLager.getDoubleAtCol("KOLIZ") - rsDaskaLager.getDoubleAtCol("KOLREZ"), 3) : 0.0;
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("NOMENID", nomenId);
            CursorTableModel rsNabCena = readTab("CENOVNIK");
            // When there is no price-list row, both the sale and the purchase price fall back to
            // 0.
            nomenklaturnaCijenaCjenovnik = !rsNabCena.isEmpty() ? rsNabCena.getDoubleAtCol("PRODCENA") : 0.0;
            nabavnaCijena = !rsNabCena.isEmpty() ? rsNabCena.getDoubleAtCol("NABCENA") : 0.0;
        }
        // Only an uppercase "P" matches here, while "V" and "M" in citanjeStavke are matched in
        // either case.
        if (txtSkladisteVrsta.getText().trim().equals("P")) {
            nabavnaCijena = Procedure.pom_nabavna_cena;
            nomenklaturnaCijena = Procedure.pom_prodajna_cena;
        }
        return spoljnaPronadjena;
    }
}

package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.osnova.ui.DialogSklaRadniNalog;
import com.pellevex.robno.db.Procedure;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.util.Date;
import javax.swing.JTextField;

/**
 * Entry form for a stock movement: one header in promet and item rows in promets carrying twenty
 * quantities KOL1 to KOL20. Input and output documents take separate paths, chosen by uslovUlaz()
 * and uslovIzlaz().
 */
public class PrometVelicine extends PrometFrame {

    private int sifraSkladista = 0;

    private String vrstaPromjene;
    private int dokument;
    private Date datumKnjizenja;
    private Date datumRacuna;
    private Date datumValuta;
    private String vrstaPrenosnogSkladista;

    private String racun;
    private String jci;
    private double kurs;
    private String opis;
    private int sifraKomitenta;
    private String pdvDodatak;
    private int sifraPoslovnaJedinica = 0;
    private int poslovnaJedinicaId = 0;
    private int stara_poslovnaJedinicaId = 0;
    private int sifraVozila = 0;
    private int stara_sifraVozila = 0;
    private double uplataAvans = 0; //AVANS
    private double stara_uplataAvans = 0; //AVANS


    //oldProperties za prenosnice, imaju svoje inicijalne vrijednosti
    private Date stari_datumKnjizenja;
    private Date stari_datumRacuna;
    private Date stari_datumValuta;
    private String stari_racun;
    private String stari_jci;
    private String stari_opis;
    private String stari_pdvDodatak;
    private int stara_sifraKomitenta = 0;
    private int stara_sifraPoslovnaJedinica = 0;

    private int redniBrojStavke;
    private int sifraArtikla;
    private double kolicina;
    private double cijenaFakturna;
    private double iznosFakturni;
    private double rabatProcenat;
    private double iznosRabata;
    private String trosak;
    private double trosakPosto1;
    private double trosakIznos1;
    private double trosakPosto2;
    private double trosakIznos2;
    private double ulPDVTrosak;//ULPDVTROS
    private double ulPorezIznos;//ULPDV
    private double izPorezIznos;//IZPDV
    private double nabavnaCijena;
    private double nabavniIznos;
    private double nabavnaCijenaIzlaz;
    private double marza;
    private double iznosMarze;
    private double cijenaProdajna;
    private double iznosProdajni;
    private double porezProcenat;
    private double ostatakMarze = 0;
    private double procenatOstatkaMarze = 0;
    private double akcRabatProcenat = 0;
    private double ukupniRabatProcenat = 0;
    private double redovanRabatProcenat = 0;
    private double porezM = 0;

    boolean opcijaAkcijskiRabat = false;

    int sklaid1 = 0;

    private String nomenProizvod = "";

    private int skladisteId;
    private int prometId;
    private int komitentId;
    private int nomenId;
    private int godina;
    private int porezId;


    private int prenosnoSkladisteId = 0;

    boolean opcija_pu_nabcen_mm = false;

    //Deklarisanje komponenti:
    private JTextField txtSifraSkladista;
    private JTextField txtSkladisteVrsta;
    private JTextField txtDokument;
    private JTextField txtDatumKnjizenja;
    private JTextField txtSifraKomitentaNaziv;
    private JTextField txtKomitentPDV;
    private JTextField txtRedniBrojStavke;
    private JTextField txtArtikal;
    private JTextField txtIznosFakturni;
    private JTextField txtCijenaProdajna;
    private JTextField txtIznosProdajni;

    /**
     * Per-item quantities written to KOL1 to KOL20 on both the input and the output path.
     */
    private double kol1;
    private double kol2;
    private double kol3;
    private double kol4;
    private double kol5;
    private double kol6;
    private double kol7;
    private double kol8;
    private double kol9;
    private double kol10;
    private double kol11 = 0;
    private double kol12 = 0;
    private double kol13 = 0;
    private double kol14 = 0;
    private double kol15 = 0;
    private double kol16 = 0;
    private double kol17 = 0;
    private double kol18 = 0;
    private double kol19 = 0;
    private double kol20 = 0;


    private KeyListener pozoviRadniNalog;
    private KeyListener pozoviRabat;

    private DBTableModel mdlSpisak;

    @Override
    public boolean citanje() {
        saEkrana();

        // A document is identified by warehouse, change type, number and transfer warehouse
        // together.
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);
        dodajUslov("PRSID", prenosnoSkladisteId);

        CursorTableModel rs = readTab("promet");
        // When no record matches, ids become 0 and the header fields null, except pdvDodatak,
        // which becomes an empty string.
        slogPronadjen = !rs.isEmpty();
        prometId = slogPronadjen ? rs.getIntAtCol("ID") : 0;
        komitentId = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;

        // Each loaded header value is also stored in its stari_ counterpart, so both start out
        // equal.
        stari_datumKnjizenja = datumKnjizenja = slogPronadjen ? rs.getDateAtCol("DPO") : null;
        stari_datumValuta = datumValuta = slogPronadjen ? rs.getDateAtCol("VALUTA") : null;
        stari_datumRacuna = datumRacuna = slogPronadjen ? rs.getDateAtCol("DPOR") : null;
        stari_racun = racun = slogPronadjen ? rs.getStringAtCol("RACUN") : null;
        stari_pdvDodatak = pdvDodatak = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";


        // The partner is looked up within the company Procedure.sifra_preduzeca; no match gives
        // code 0.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ID", komitentId);
        CursorTableModel rsSifKomt = readTab("komt");
        stara_sifraKomitenta = sifraKomitenta = !rsSifKomt.isEmpty() ? rsSifKomt.getIntAtCol("SIFRA") : 0;
        if (uslovUlaz()) {
            jci = slogPronadjen ? rs.getStringAtCol("JCIBROJ") : "";
            opis = slogPronadjen ? rs.getStringAtCol("OPIS") : "";

            stari_jci = jci;
            stari_opis = opis;

            txtSifraKomitentaNaziv.setText(!rsSifKomt.isEmpty() ? rsSifKomt.getStringAtCol("NAZIV") : "");
            txtKomitentPDV.setText(!rsSifKomt.isEmpty() ? rsSifKomt.getStringAtCol("PDV") : "");

        }
        if (uslovIzlaz()) {
            stara_poslovnaJedinicaId = poslovnaJedinicaId = slogPronadjen ? rs.getIntAtCol("POSLOVNAID") : 0;
            stara_sifraVozila = sifraVozila = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
            stara_uplataAvans = uplataAvans = slogPronadjen ? rs.getDoubleAtCol("AVANS") : 0;

            // The business unit's code is resolved from the id just loaded; id 0 or no match gives
            // code 0.
            dodajUslov("ID", poslovnaJedinicaId);
            CursorTableModel rsSifPosJed = readTab("poslovna");
            stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica = !rsSifPosJed.isEmpty() ? rsSifPosJed.getIntAtCol("SIFRA") : 0;
            tblSpisak.setModel(mdlSpisak);
        }

        onShow();
        podesiSaldo();

        return slogPronadjen;
    }

    public boolean upis() {

        //Prvo se (ako dode do UPISA) radi u nalogu ULAZA:
        if (uslovUlaz()) {
            // Working copies, so the swap below changes only what the header is keyed on.
            String vrstaPromjenePomocna = vrstaPromjene;
            int skladisteIdPomocna = skladisteId;
            int prenosnoSkladisteIdPomocna = prenosnoSkladisteId;

            //automatski PU na PI - prilikom upisa desna strana kalkulacije
            if (vrstaPrenosnogSkladista.equalsIgnoreCase("M") && !txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M") && !Opcije.pu_nabcen) {
                if (!opcija_pu_nabcen_mm || (opcija_pu_nabcen_mm && !txtSkladisteVrsta.getText().trim().equalsIgnoreCase(vrstaPrenosnogSkladista))) {
                    vrstaPromjenePomocna = "PI";
                    skladisteIdPomocna = prenosnoSkladisteId;
                    prenosnoSkladisteIdPomocna = skladisteId;
                }
            }

            dodajUslov("SKLAID", skladisteIdPomocna);
            dodajUslov("VRPROM", vrstaPromjenePomocna);
            dodajUslov("PRSID", prenosnoSkladisteIdPomocna);
            dodajUslov("DOK", dokument);
            dodajUpis("DPO", datumKnjizenja);
            dodajUpis("DPOR", datumRacuna);
            dodajUpis("VALUTA", datumValuta);
            dodajUpis("RACUN", racun);
            dodajUpis("JCIBROJ", jci);
            dodajUpis("ODNOS", kurs);
            dodajUpis("OPIS", opis);
            dodajUpis("KOMTID", komitentId);
            dodajUpis("PDV_DOD", pdvDodatak);

            boolean result = insertTab("promet");

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            //Da li vec postoji artikal sa tim redniBrojStavke:
            CursorTableModel stavkaRS = readTab("promets");
            if (!stavkaRS.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemoguce mjenjanje postojecih unosa artikla!");
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                return false;
            }

            dodajUslov("SKLAID", skladisteId);
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);
            // prometId is re-read without PRSID, using the unswapped warehouse and type, and the
            // item row attaches to whatever document that key finds.
            CursorTableModel prometRS = readTab("promet");
            boolean boolPromet = !prometRS.isEmpty() ? true : false;
            prometId = boolPromet ? prometRS.getIntAtCol("ID") : 0;


            saEkrana();
            provjeraUnosa();

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            dodajUpis("KOL1", kol1);
            dodajUpis("KOL2", kol2);
            dodajUpis("KOL3", kol3);
            dodajUpis("KOL4", kol4);
            dodajUpis("KOL5", kol5);
            dodajUpis("KOL6", kol6);
            dodajUpis("KOL7", kol7);
            dodajUpis("KOL8", kol8);
            dodajUpis("KOL9", kol9);
            dodajUpis("KOL10", kol10);
            dodajUpis("KOL11", kol11);
            dodajUpis("KOL12", kol12);
            dodajUpis("KOL13", kol13);
            dodajUpis("KOL14", kol14);
            dodajUpis("KOL15", kol15);
            dodajUpis("KOL16", kol16);
            dodajUpis("KOL17", kol17);
            dodajUpis("KOL18", kol18);
            dodajUpis("KOL19", kol19);
            dodajUpis("KOL20", kol20);
            dodajUpis("NOMENID", nomenId);
            dodajUpis("KOL", kolicina);
            dodajUpis("FAKTCEN", cijenaFakturna);
            dodajUpis("IZNFAKT", iznosFakturni);
            dodajUpis("RABAT", rabatProcenat);
            dodajUpis("IZNRABAT", iznosRabata);
            dodajUpis("OZN2", trosak);
            dodajUpis("TROSMAL", trosakPosto1);
            dodajUpis("IZNRED", trosakIznos1);
            dodajUpis("TROSMAL1", trosakPosto2);
            dodajUpis("IZNRED1", trosakIznos2);

            dodajUpis("ULPDVTROS", ulPDVTrosak);
            dodajUpis("NABCEN", nabavnaCijena);
            dodajUpis("IZND", nabavniIznos);
            dodajUpis("RAZCEN", marza);
            dodajUpis("IZNRAZD", iznosMarze);
            dodajUpis("MALCEN", cijenaProdajna);
            dodajUpis("IZNMALD", iznosProdajni);
            dodajUpis("POREZID", porezId);
            dodajUpis("PDV", porezProcenat);
            // PU items always store ULPDV as 0, whatever ulPorezIznos holds.
            dodajUpis("ULPDV", vrstaPromjene.equalsIgnoreCase("PU") ? 0D : ulPorezIznos);
            dodajUpis("IZPDV", izPorezIznos);

            boolean result0 = insertTab("promets");

            dodajUslov("NOMENID", nomenId);
            dodajUslov("SKLAID", skladisteId);
            dodajUpis("NABCENA", nabavnaCijena);
            dodajUpis("PRODCENA", cijenaProdajna);

            // The price list entry for this article in this warehouse takes the new purchase and
            // retail prices.
            boolean result1 = insertTab("cenovnik");

            if (vrstaPromjene.equalsIgnoreCase("PU") || (vrstaPromjene.equalsIgnoreCase("PI"))) { //upis za PU obostrana dokumenta
                // For PU and PI the result of prenosnice() replaces the result of the header
                // insert.
                result = prenosnice();
            }

            onShow();

            if (result && result0 && result1) {
                return true;
            }
        }

        //Ako upis ulaza nije uspio ili se ne radi o ulazu, provjerava se nalog IZLAZA:
        if (uslovIzlaz()) {
            dodajUslov("SIFRA", sifraKomitenta);
            CursorTableModel rsKomt = readTab("komt");
            // Codes from the screen are turned into ids; an unknown code gives id 0.
            komitentId = !rsKomt.isEmpty() ? rsKomt.getIntAtCol("ID") : 0;

            dodajUslov("SIFRA", sifraPoslovnaJedinica);
            CursorTableModel rsPoslovna = readTab("poslovna");
            poslovnaJedinicaId = !rsPoslovna.isEmpty() ? rsPoslovna.getIntAtCol("ID") : 0;

            dodajUslov("SKLAID", skladisteId);
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);

            dodajUpis("DPO", datumKnjizenja);
            dodajUpis("VALUTA", datumValuta);
            dodajUpis("DPOR", datumRacuna);
            dodajUpis("RACUN", racun);
            dodajUpis("KOMTID", komitentId);
            dodajUpis("POSLOVNAID", poslovnaJedinicaId);
            dodajUpis("VOZILO", sifraVozila);
            dodajUpis("AVANS", uplataAvans);
            dodajUpis("PDV_DOD", pdvDodatak);

            boolean rsPromet = insertTab("PROMET");

            // If the header write fails, nothing else is attempted.
            if (!rsPromet) {
                return false;
            }

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            //Da li postoji artikal sa datim redniBrojStavke
            CursorTableModel stavkaRS = readTab("promets");
            if (!stavkaRS.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Nemoguce mjenjanje postojecih unosa artikla!");
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                return false;
            }

            // An unknown article code gives nomenId 0, which is still written.
            dodajUslov("SIFRA", sifraArtikla);
            CursorTableModel rsNomen = readTab("nomen");
            nomenId = !rsNomen.isEmpty() ? rsNomen.getIntAtCol("ID") : 0;

            dodajUslov("SKLAID", skladisteId);
            dodajUslov("VRPROM", vrstaPromjene);
            dodajUslov("DOK", dokument);
            CursorTableModel rsPrometID = readTab("promet");
            boolean pro = !rsPrometID.isEmpty();
            prometId = pro ? rsPrometID.getIntAtCol("ID") : 0;

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            dodajUpis("NOMENID", nomenId);
            dodajUpis("KOL", kolicina);
            dodajUpis("MALCEN", cijenaFakturna);

            // With the promotional rebate option on, RABVEL takes the combined percentage;
            // REDRABAT and AKC_RABAT are stored separately either way.
            if (opcijaAkcijskiRabat) {
                dodajUpis("RABVEL", ukupniRabatProcenat);
            } else {
                dodajUpis("RABVEL", rabatProcenat);
            }
            dodajUpis("REDRABAT", redovanRabatProcenat);
            dodajUpis("AKC_RABAT", akcRabatProcenat);
            dodajUpis("IZNOSRAB", iznosRabata);
            dodajUpis("PDV", porezProcenat);
            // For example 12.347 × 3 = 37.041, stored as 37.04.
            dodajUpis("IZNMALD", NumberUtil.round(cijenaFakturna * kolicina, 2)); // iznosProdajni se ne koristi u okviru izlaza

            //uracunaja se marza i poreznica
            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("V")) {
                dodajUpis("IZPDV", porezM);
            }
            if (txtSkladisteVrsta.getText().trim().equalsIgnoreCase("M")) {
                dodajUpis("IZPDV", porezM);
            }

            dodajUpis("IZNRAZD", ostatakMarze);
            // Purchase value is recomputed and rounded to 2 decimals, e.g. 2.3333 × 3 = 6.9999,
            // stored as 7.00, while IZNFAKT takes nabavniIznos as it stands.
            dodajUpis("IZND", NumberUtil.round(nabavnaCijenaIzlaz * kolicina, 2));
            dodajUpis("NABCEN", nabavnaCijenaIzlaz);
            dodajUpis("FAKTCEN", nabavnaCijenaIzlaz);
            dodajUpis("IZNFAKT", nabavniIznos);
            dodajUpis("SIFKOR", Procedure.sifra_korisnika);
            dodajUpis("POREZID", porezId);
            dodajUpis("RAZCEN", procenatOstatkaMarze);

            dodajUpis("KOL1", kol1);
            dodajUpis("KOL2", kol2);
            dodajUpis("KOL3", kol3);
            dodajUpis("KOL4", kol4);
            dodajUpis("KOL5", kol5);
            dodajUpis("KOL6", kol6);
            dodajUpis("KOL7", kol7);
            dodajUpis("KOL8", kol8);
            dodajUpis("KOL9", kol9);
            dodajUpis("KOL10", kol10);
            dodajUpis("KOL11", kol11);
            dodajUpis("KOL12", kol12);
            dodajUpis("KOL13", kol13);
            dodajUpis("KOL14", kol14);
            dodajUpis("KOL15", kol15);
            dodajUpis("KOL16", kol16);
            dodajUpis("KOL17", kol17);
            dodajUpis("KOL18", kol18);
            dodajUpis("KOL19", kol19);
            dodajUpis("KOL20", kol20);
            boolean res1 = insertTab("PROMETS");

            // Automatic levelling runs only with ni_izlaz on, a warehouse not of type P, an item
            // not marked U, and a sale price different from Procedure.pom_prodajna_cena. The
            // comparison is exact, so any nonzero difference counts.
            if (Opcije.ni_izlaz && !txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P") && (cijenaFakturna != Procedure.pom_prodajna_cena) && !nomenProizvod.equalsIgnoreCase("U")) {
                automatskaNivelacija();
            }

            onShow();

            return res1;
        }
        return false;
    }

    public boolean brisanje() {

        boolean result1;
        int NI_dok = 0;

        if (uslovUlaz()) {
            dodajUslov("SKLAID", skladisteId);
            dodajUslov("NOMENID", nomenId);

            CursorTableModel rsLager = readTab("lager");
            if (!rsLager.isEmpty()) {
                // Deleting an input line is refused when stock would go below zero: with 10 in and
                // 7 out, 3 remain, so a line of 5 cannot be deleted. Without a lager row the check
                // is skipped.
                if (rsLager.getDoubleAtCol("KOLUL") - rsLager.getDoubleAtCol("KOLIZ") < kolicina) {
                    SwingUtil.prikaziNeispravanUnos(this, "Nedovoljno kolicine na lageru!");
                    SwingUtil.setFocusTo(txtSifraSkladista);
                    return false;
                }
            }

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);

            boolean result = deleteTab("promets");

            // After a successful delete the computed amounts are cleared from the screen.
            if (result) { //automatsko resetovanje ako je obrisano
                onShow();
                txtIznosFakturni.setText("");
                txtCijenaProdajna.setText("");
                txtIznosProdajni.setText("");
                return true;
            }
            return false;
        }
        if (uslovIzlaz()) {
            //Broj dokumenta ni ce se brisati
            if (Opcije.ni_izlaz) {
                // NI_DOK has to be read from the header before the item goes, since it identifies
                // the NI document whose line with the same RBR is removed below.
                dodajUslov("ID", prometId);
                CursorTableModel rs1 = findCol("promet", "NI_DOK");
                NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
            }

            // Stock control in mode "B" must pass before anything is changed; on failure focus
            // ends on the article field.
            result1 = Procedure.lagerKontrola(this, skladisteId, godina, 0, nomenId, vrstaPromjene, kolicina, cijenaFakturna, NumberUtil.round(cijenaFakturna * kolicina, 2), "B");
            if (!result1) {
                SwingUtil.setFocusTo(txtRedniBrojStavke, true);
                SwingUtil.setFocusTo(txtArtikal, true);
                return false;
            }

            // SIFKOR is written to the row right before the row is deleted, so at deletion it
            // carries Procedure.kor_javna. The NI document's matching line gets the same two steps
            // below.
            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);
            dodajUpis("SIFKOR", Procedure.kor_javna);
            boolean result = insertTab("promets");

            dodajUslov("PROMETID", prometId);
            dodajUslov("RBR", redniBrojStavke);
            boolean res = deleteTab("PROMETS");


            if (Opcije.ni_izlaz && NI_dok != 0) {
                dodajUslov("SKLAID", skladisteId);
                // GODINA narrows the lookup only when several years are kept.
                if (Opcije.viseGodina) {
                    dodajUslov("GODINA", godina);
                }
                dodajUslov("VRPROM", "NI");
                dodajUslov("DOK", NI_dok);
                dodajUslov("PRSID", prenosnoSkladisteId);

                CursorTableModel rs = readTab("promet");
                int promIdNi = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                if (promIdNi != 0) {
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", redniBrojStavke);
                    dodajUpis("SIFKOR", Procedure.kor_javna);
                    // These results overwrite result but not the return value, which is res from
                    // deleting this document's own line.
                    result = insertTab("promets");
                    dodajUslov("PROMETID", promIdNi);
                    dodajUslov("RBR", redniBrojStavke);
                    result = deleteTab("promets");

                }
            }
            //Ako vise nema stavki, brise se i dokument
            if (mdlSpisak.getRowCount() == 0) {
                brisanjeDok();
            }
            podesiSaldo();

            return res;
        }
        return false;
    }

    /**
     * Pozivanje forme za rabat
     */
    protected void pozoviRabat(int aKeyCode) {

        Rabat_upis form = new Rabat_upis
                (application, " PROMETS ", sifraSkladista, vrstaPromjene, redniBrojStavke, dokument, prenosnoSkladisteId, prometId, txtDokument, txtDatumKnjizenja, tblSpisak, false);

        application.showFrame(form);

        FocusAdapter fokus = new FocusAdapter() {

            @Override
            public void focusGained(FocusEvent e) {
                // The row index assumes items are listed in descending RBR order: with 5 rows, RBR
                // 2 selects row 3. redniBrojStavke is read when focus arrives, not when the form
                // opens, and each call registers one more listener.
                tblSpisak.changeSelection(tblSpisak.getRowCount() - redniBrojStavke, 0, false, false);
            }
        };

        tblSpisak.addFocusListener(fokus);
    }


    protected void pozoviRadniNalog(int aKeyCode) {
        // Does nothing while the SERVIS_BELE_TEHNIKE option is off.
        if (Opcija.iskljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
            return;
        }
        // Screen values are read first so the dialog works on the current entries.
        saEkrana();

        DialogSklaRadniNalog id = new DialogSklaRadniNalog(application.getMainFrame(), application, txtArtikal, potvrda);
        if (id.execute()) {
            sklaid1 = id.izabranaVrijednostSkla();
            txtArtikal.setText(id.izabranaVrijednostRN());
        } else {
            // Cancelling clears the chosen warehouse.
            sklaid1 = 0;
        }


    }


}

package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.SwingUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;

import java.awt.Color;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Screen for entering transfers of goods between two warehouses, with quantities split over KOL1
 * to KOL20.
 */
public class PrometVelicine extends PrometFrame{
    private String vrstaSkladista;
    private String vrstaPromjene;
    private int dokument;
    private Date datumKnjizenja;
    private Date datumRacuna;
    private Date datumValuta;
    private String vrstaPrenosnogSkladista;
    private String racun;
    private String opis;
    private int redniBrojStavke;
    private double kolicina;
    private double cijenaFakturna;
    private double iznosFakturni;
    private double rabatProcenat;
    private double iznosRabata;
    private double porezProcenat;
    private boolean opcijaProsjecnaNabavna5Decimala = false;
    private boolean sklaProsNabCena = false;
    private int skladisteId;
    private int komitentId;
    private int nomenId;
    private int godina;
    private int porezId;
    private int prenosnoSkladisteId = 0;
    private double izpdvPrs = 0;
    boolean opcija_pu_nabcen_mm = false;
    private boolean prenosnoMaloprodaja = false;
    double pom_nabavnaCena = 0;
    private double pom_nabavniIznos = 0;
    double pom_iznrazd = 0;
    double pom_razcen = 0;
    private String svojstvo_kupca = "";



    protected boolean prenosnice() {
        // This condition must stay identical to the one choosing PU below. When it holds, prices
        // come from the source warehouse; otherwise they come from the transfer warehouse.
        if (vrstaPrenosnogSkladista.equalsIgnoreCase("M") &&
            !vrstaSkladista.equalsIgnoreCase("M") &&
            !Opcije.pu_nabcen
            && (!opcija_pu_nabcen_mm || !vrstaSkladista.equalsIgnoreCase(vrstaPrenosnogSkladista))) {
            // Results are read back from Procedure.pom_prodajna_cena and
            // Procedure.pom_nabavna_cena further down, so no other cenaNomen call may run in
            // between.
            Procedure.cenaNomen(nomenId, skladisteId, godina, vrstaSkladista);
        } else {
            Procedure.cenaNomen(nomenId, prenosnoSkladisteId, godina, vrstaPrenosnogSkladista);
        }
        // && binds tighter than ||, so this means pu_nabcen OR (the mm option AND both warehouses
        // of the same type). Only then is the invoice value replaced by the selling price.
        if (Opcije.pu_nabcen || opcija_pu_nabcen_mm && (vrstaSkladista.equalsIgnoreCase(vrstaPrenosnogSkladista))) {
            iznosFakturni = NumberUtil.round(Procedure.pom_prodajna_cena * kolicina,2);
            cijenaFakturna = Procedure.pom_prodajna_cena;
        }
        // Tax already contained in a gross amount. For example 17% inside 117.00 gives 17 * 117 /
        // 117 = 17.00. It is zero unless the transfer warehouse is retail and one of the listed
        // cases applies.
        izpdvPrs = (this.prenosnoMaloprodaja && (!vrstaSkladista.equalsIgnoreCase("V")
                || Opcije.pu_nabcen || ((opcija_pu_nabcen_mm  && (vrstaSkladista.equalsIgnoreCase(vrstaPrenosnogSkladista))))))?
                NumberUtil.round((porezProcenat * iznosFakturni) / (porezProcenat + 100), 2)  : 0;
        pom_nabavnaCena = Procedure.pom_nabavna_cena;
        // A zero purchase price from the procedure falls back to the net amount per unit, rounded
        // to 5 decimals only when both flags are set, otherwise to 3. kolicina must be nonzero,
        // because double division gives infinity or NaN instead of throwing.
        if (pom_nabavnaCena == 0) {
        pom_nabavnaCena = NumberUtil.round((iznosFakturni - izpdvPrs) / kolicina,(opcijaProsjecnaNabavna5Decimala && sklaProsNabCena)?5:3);
        }
        pom_nabavniIznos = NumberUtil.round(pom_nabavnaCena * kolicina,2);
        pom_iznrazd = NumberUtil.round(iznosFakturni - izpdvPrs - pom_nabavniIznos,2);
        // Margin as a percent of the purchase amount. For example, a net of 120.00 on a purchase
        // of 100.00 gives 20.00 and 20.00%. A purchase amount of zero yields a non-finite value.
        pom_razcen = NumberUtil.round(pom_iznrazd * 100 / pom_nabavniIznos,2);

        String vrpromw = "PI";
            int sklaidw = skladisteId;
            int prsidw = prenosnoSkladisteId;

        // When the price was taken from the source warehouse, the entry is booked as PU with the
        // two warehouse ids swapped.
        if (vrstaPrenosnogSkladista.equalsIgnoreCase("M") &&
            !vrstaSkladista.equalsIgnoreCase("M") &&
            !Opcije.pu_nabcen &&
                (!opcija_pu_nabcen_mm ||
                !vrstaSkladista.equalsIgnoreCase(vrstaPrenosnogSkladista))) {
            vrpromw = "PU";
            sklaidw = prenosnoSkladisteId;
            prsidw = skladisteId;
        }
        // The header is keyed crosswise: SKLAID receives prsidw and PRSID receives sklaidw.
        dodajUslov("SKLAID", prsidw);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dokument);
        dodajUslov("PRSID", sklaidw);
        // A null booking date, and likewise a null due date below, is written as 01.01.0001 rather
        // than null.
        dodajUpis("DPO", (datumKnjizenja == null)? Util.strToDate("01.01.0001"): datumKnjizenja);
        dodajUpis("DPOR", datumRacuna);
        dodajUpis("VALUTA", (datumValuta == null)?Util.strToDate("01.01.0001"): datumValuta);
        dodajUpis("KOMTID", komitentId);
        dodajUpis("RACUN", racun);
        dodajUpis("OPIS", opis);
        // This checks vrstaPromjene, not the PU/PI code chosen above.
        if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) == 6 && (vrstaPromjene.equalsIgnoreCase("PU") || vrstaPromjene.equalsIgnoreCase("PI"))){
            dodajUpis("SVOJSTVO_KUPCA", svojstvo_kupca);
        }
        boolean result = insertTab("promet");
    if (!result) {
      return false;
    }
        // The same keys are added again so findCol finds the header just inserted. Its ID links
        // the line row through PROMETID.
        dodajUslov("SKLAID", prsidw);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", vrpromw);
        dodajUslov("DOK", dokument);
        dodajUslov("PRSID", sklaidw);
        CursorTableModel rs = findCol("promet", "ID");
        result = !rs.isEmpty();
    // If the header can't be found again, this returns false without a message, after the header
    // insert has already run.
    if (!result) {
      return false;
    }


        dodajUslov("PROMETID", rs.getIntAtCol("ID"));
        dodajUslov("RBR", redniBrojStavke);
        dodajUpis("NOMENID", nomenId);
        dodajUpis("KOL", kolicina);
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
        // FAKTCEN and NABCEN both carry the derived purchase price. The invoice price and amount
        // go to the retail columns MALCEN and IZNMALD.
        dodajUpis("FAKTCEN", pom_nabavnaCena);
        dodajUpis("IZNFAKT", pom_nabavniIznos);
        dodajUpis("RAZCEN", pom_razcen);
        dodajUpis("IZNRAZD", pom_iznrazd);
        dodajUpis("MALCEN", cijenaFakturna);
        dodajUpis("IZNMALD", iznosFakturni);
        dodajUpis("NABCEN", pom_nabavnaCena);
        dodajUpis("IZND", pom_nabavniIznos);
        dodajUpis("POREZID", porezId);
        dodajUpis("PDV", porezProcenat);
        dodajUpis("IZPDV", izpdvPrs);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("RABVEL", rabatProcenat);
        dodajUpis("IZNOSRAB", iznosRabata);
        result = insertTab("promets");
    if (!result) {
        SwingUtil.prikaziNeispravanUnos(this,"Desila se gre\u0161ka na upisu Prenosnice izlaza(PI)!\n"
                    + "Provjerite une\u0161ene podatke oba skladi\u0161ta.");
        SwingUtil.setFocusTo(txtArtikal,true);
      return false;
    }
    return result;

    }

    /**
     * Runs the input and output checks in order. If both hold, the output layout wins because it
     * is applied last; if neither holds, nothing changes.
     */
    void zamjenaVidljivosti() {
        if (uslovUlaz()) {
            poljaUlaz(true);
            poljaIzlaz(false);
        }
        if (uslovIzlaz()) {
            poljaUlaz(false);
            poljaIzlaz(true);
        }
    }

    /**
     * Shows or hides the input-only controls. The selling price and amount fields become editable
     * and focusable only when shown.
     */
    void poljaUlaz(boolean visible) {
        lbnRFCijena.setVisible(visible);
        txtFRCijena.setVisible(visible);
        lbnRFCIznos.setVisible(visible);
        txtIznosFR.setVisible(visible);
        lbnNabavnaCijena.setVisible(visible);
        txtNabavnaCijena.setVisible(visible);
        lbnNabavnaCijenaIznos.setVisible(visible);
        txtIznosNabavni.setVisible(visible);
        lbnJCI.setVisible(visible);
        txtJci.setVisible(visible);
        lbnKurs.setVisible(visible);
        txtKurs.setVisible(visible);
        lbnOpis.setVisible(visible);
        txtOpis.setVisible(visible);
        lbnPorez1.setVisible(visible);
        txtPorez1.setVisible(visible);
        lbnPorez1Iznos.setVisible(visible);
        txtIzIznosPorez.setVisible(visible);
        lbnPDVDod.setVisible(visible);
        txtPdvDodatak1.setVisible(visible);
        lbnFakturnaCijena.setVisible(visible);
        lbnFakturniIznos.setVisible(visible);
        txtIznosFakturni.setVisible(visible);
        lbnTrosak.setVisible(visible);
        lbnMarzaProcenat.setVisible(visible);
        lbnMarzaIznos.setVisible(visible);
        lbnTrosak.setVisible(visible);
        lbnMarzaProcenat.setVisible(visible);
        lbnMarzaIznos.setVisible(visible);
        txtTrosak.setVisible(visible);
        txtMarza.setVisible(visible);
        txtIznosMarza.setVisible(visible);
        txtCijenaProdajna.setEditable(visible);
        txtCijenaProdajna.setFocusable(visible);
        txtIznosProdajni.setEditable(visible);
        txtIznosProdajni.setFocusable(visible);
        if (visible) {
            // The background is reset only when showing. Hiding leaves whatever colour poljaIzlaz
            // set.
            txtCijenaProdajna.setBackground(Color.WHITE);
            txtIznosProdajni.setBackground(Color.WHITE);
        }
        lbnZaliheIzlaz.setVisible(visible);
        txtZalihe.setVisible(visible);
        lbnFakturniIznosSaldo.setVisible(visible);
        txtSaldoIznosFakturni.setVisible(visible);
        lbnRabatSaldo.setVisible(visible);
        txtSaldoIznosRabata.setVisible(visible);
        lbnFRSaldo.setVisible(visible);
        txtSaldoIznosFakturniRabat.setVisible(visible);
        lbnZTrosakSaldo.setVisible(visible);
        txtSaldoIznosT.setVisible(visible);
        lbnUPdvSaldo.setVisible(visible);
        txtSaldoIznosULPDV.setVisible(visible);
        lbnMarzaSaldo.setVisible(visible);
        txtSaldoIznosMarze.setVisible(visible);
        lbnSaldoS.setVisible(visible);

        txtSaldoIznosProdajni.setVisible(visible);

        btnTrosak.setVisible(visible);
        btnRabatUpis.setVisible(visible);
        btnDeleteDok.setVisible(visible);
        lbnZaliheIzlazPrenosno.setVisible(visible);
        txtZalihePrenosnogSkladista.setVisible(visible);

    }

    /**
     * Shows or hides the output-only controls. When shown, the price fields get the read-only
     * colour and the cost fields are hidden.
     */
    void poljaIzlaz(boolean visible) {
        lbnPorezProcenat.setVisible(visible);
        txtPorez.setVisible(visible);
        lbnPorezVrijednost.setVisible(visible);
        txtPorezVrijednost.setVisible(visible);
        lbnSaldo.setVisible(visible);
        txtSaldo1.setVisible(visible);
        txtSaldo2.setVisible(visible);
        lbnVozilo.setVisible(visible);
        txtVozilo.setVisible(visible);
        txtVoziloNaziv.setVisible(visible);
        txtVoziloReg.setVisible(visible);
        lbnAvans.setVisible(visible);
        txtAvans.setVisible(visible);
        lbnPDVDN.setVisible(visible);
        txtPdvDN.setVisible(visible);
        lbnPDVDod1.setVisible(visible);
        txtPdvDodatak.setVisible(visible);
        lbnPoslovnaJedinica.setVisible(visible);
        txtSifraPoslovneJedinice.setVisible(visible);
        txtNazivPoslovneJedinice.setVisible(visible);
        lbnPoslednjaCijena.setVisible(visible);
        txtPoslednjaCijena.setVisible(visible);
        lbnProcenatRabata.setVisible(visible);
        txtPoslednjiRabat.setVisible(visible);
        if (visible) {
            txtCijenaProdajna.setBackground(UnosFrame.bojaReadOnlyPolja);
            txtIznosProdajni.setBackground(UnosFrame.bojaReadOnlyPolja);
        }
        lbnNomenklaturnaCijena.setVisible(visible);
        lbnAkcijskiRabat.setVisible(visible);
        lbnZalihe.setVisible(visible);
        txtZaliheIzlaz.setVisible(visible);
        txtAkcijskiRabat.setVisible(visible);
        btnOpis.setVisible(visible);
        btnRbrIzmjena.setVisible(visible);
        lbnRazmak.setVisible(visible);
        lbnVrijednost.setVisible(visible);
        lbnRabat.setVisible(visible);
        lbnRUC.setVisible(visible);
        lbnOsnovica.setVisible(visible);
        lbnPdv.setVisible(visible);
        lbnPlacanje.setVisible(visible);
        btnRabat.setVisible(visible);
        btnBrisanjeDok.setVisible(visible);
        txtVrijednost.setVisible(visible);
        txtRabatSaldo.setVisible(visible);
        txtRUC.setVisible(visible);
        txtOsnovica.setVisible(visible);
        txtPdv.setVisible(visible);
        txtPlacanje.setVisible(visible);


        btnIstorija.setVisible(visible);
        btnArtikalZaKupca.setVisible(visible);
        btnKartica.setVisible(visible);
        btnZalihe.setVisible(visible);
        btnPrometKupca.setVisible(visible);
        if (visible) vidljivostTrosakPolja(false);
        txtMarzaOstatak.setVisible(visible);
        txtMarzaOstatakProc.setVisible(visible);
        txtRabatOstatakProc.setVisible(visible);
        lbnMarzaOstatak.setVisible(visible);
        lbnMarzaOstatakProc.setVisible(visible);
        lbnRabatOstatakProc.setVisible(visible);

    }

    /**
     * The transfer warehouse field is also made unfocusable when hidden, so tabbing skips it.
     */
    void vidljivostZaPrenosnoSkladiste(boolean visible) {
        txtPrenosnoSkladiste.setVisible(visible);
        lblPrs.setVisible(visible);
        txtPrenosnoSkladiste.setFocusable(visible);
        txtPrenosnoSkladisteNatpis.setVisible(visible);
        txtPrenosnoSkladisteVrsta.setVisible(visible);
    }

/**
 * Adds a percent to a base amount. For example, 100 with 17 gives 117.
 */
double osnovicaUvecanaZaProcenat(double osnovica, double procenat) {
    return osnovica * ((100 + procenat)/100);
}

/**
 * Reverses the previous method. For example, 117 with 17 gives 100. A percent of -100 divides by
 * zero.
 */
double osnovicaZaIznosIProcenat(double iznos, double procenat) {
    return iznos/((procenat + 100)/100);
}

/**
 * Subtracts a percent from an amount. For example, 200 with 10 gives 180.
 */
double iznosUmanjenZaProcenat(double iznos, double procenat) {
    return iznos * ((100 - procenat)/100);
}

/**
 * Percent change of an amount against a base. For example, 120 against 100 gives 20. A base of
 * zero gives a non-finite result.
 */
double procenatZaPromjenjenIznos(double iznos, double osnovica) {
    return (iznos * 100 / osnovica) - 100;
}

/**
 * The share of a base given by a percent. For example, 17% of 200 gives 34.
 */
double vrijednostProcentaOdOsnovice(double osnovica, double procenat) {
    return osnovica * (procenat / 100);
}


    private JTextField txtJci;
    private JTextField txtKurs;
    private JTextField txtOpis;
    private JTextField txtPdvDodatak;
    private JTextField txtPdvDodatak1;
    private JTextField txtPorezVrijednost;
    private JTextField txtSaldo1;
    private JTextField txtSaldo2;
    private JTextField txtSifraPoslovneJedinice;
    private JTextField txtNazivPoslovneJedinice;
    private JTextField txtPoslednjaCijena;
    private JTextField txtPoslednjiRabat;
    private JTextField txtVozilo;
    private JTextField txtVoziloNaziv;
    private JTextField txtVoziloReg;
    private JTextField txtAvans;
    private JTextField txtPdvDN;
    private JTextField txtArtikal;
    private JTextField txtFRCijena;
    private JTextField txtIznosFR;
    private JTextField txtNabavnaCijena;
    private JTextField txtIznosNabavni;
    private JTextField txtPorez;
    private JTextField txtPorez1;
    private JTextField txtIzIznosPorez;
    private JTextField txtIznosFakturni;
    private JTextField txtTrosak;
    private JTextField txtMarza;
    private JTextField txtIznosMarza;
    private JTextField txtCijenaProdajna;
    private JTextField txtIznosProdajni;
    private JTextField txtZalihe;
    private JTextField txtZalihePrenosnogSkladista;
    private JTextField txtZaliheIzlaz;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JLabel lbnMarzaOstatak;
    private JLabel lbnMarzaOstatakProc;
    private JLabel lbnRabatOstatakProc;
    private JTextField txtAkcijskiRabat;
    private JTextField txtSaldoIznosFakturni;
    private JTextField txtSaldoIznosRabata;
    private JTextField txtSaldoIznosFakturniRabat;
    private JTextField txtSaldoIznosT;
    private JTextField txtSaldoIznosULPDV;
    private JTextField txtSaldoIznosMarze;
    private JTextField txtSaldoIznosProdajni;
    private JTextField txtVrijednost;
    private JButton btnDeleteDok;
    /**
     * All twenty quantities are written to KOL1 to KOL20 on every line insert. Fields never set
     * are written as 0.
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
    private JButton btnRabatUpis;
    private JButton btnTrosak;
    private JLabel lbnRFCijena;
    private JLabel lbnRFCIznos;
    private JLabel lbnNabavnaCijena;
    private JLabel lbnNabavnaCijenaIznos;
    private JLabel lbnPorez1;
    private JLabel lbnPorez1Iznos;
    private JLabel lbnPDVDod;
    private JLabel lbnFakturnaCijena;
    private JLabel lbnFakturniIznos;
    private JLabel lbnTrosak;
    private JLabel lbnMarzaProcenat;
    private JLabel lbnMarzaIznos;
    private JLabel lbnJCI;
    private JLabel lbnKurs;
    private JLabel lbnOpis;
    private JLabel lbnZaliheIzlaz;
    private JLabel lbnZaliheIzlazPrenosno;
    private JLabel lbnFakturniIznosSaldo;
    private JLabel lbnRabatSaldo;
    private JLabel lbnFRSaldo;
    private JLabel lbnZTrosakSaldo;
    private JLabel lbnUPdvSaldo;
    private JLabel lbnMarzaSaldo;
    private JLabel lbnSaldoS;
}

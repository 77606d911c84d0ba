package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class PrometIzlazVelicineStare extends PrometFrame {

    /**
     * Used as the SIFRA condition when the warehouse record is read during layout.
     */
    private int sifras = 0;
    /**
     * Only overwritten from the KOMISION column of the warehouse record when opcija_trigma is set.
     */
    private boolean komision = true;

    private JTextField txtV1_Zal;
    private JTextField txtV2_Zal;
    private JTextField txtV3_Zal;
    private JTextField txtV4_Zal;
    private JTextField txtV5_Zal;
    private JTextField txtV6_Zal;
    private JTextField txtV7_Zal;
    private JTextField txtV8_Zal;
    private JTextField txtV9_Zal;
    private JTextField txtV10_Zal;
    private JTextField txtV11_Zal;
    private JTextField txtV12_Zal;
    private JTextField txtV13_Zal;
    private JTextField txtV14_Zal;
    private JTextField txtV15_Zal;
    private JTextField txtV16_Zal;
    private JTextField txtV17_Zal;
    private JTextField txtV18_Zal;
    private JTextField txtV19_Zal;
    private JTextField txtV20_Zal;
    /**
     * ID of the warehouse record read during layout. It is 0 when no record matches.
     */
    private int sklaid = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    String opcFiskalPutanja = "";

    //velicine izlaza
    private JTextField txtRokTrajanja;
    private JTextField txtKol1;
    private JTextField txtKol2;
    private JTextField txtKol3;
    private JTextField txtKol4;
    private JTextField txtKol5;
    private JTextField txtKol6;
    private JTextField txtKol7;
    private JTextField txtKol8;
    private JTextField txtKol9;
    private JTextField txtKol10;
    private JTextField txtKol11;
    private JTextField txtKol12;
    private JTextField txtKol13;
    private JTextField txtKol14;
    private JTextField txtKol15;
    private JTextField txtKol16;
    private JTextField txtKol17;
    private JTextField txtKol18;
    private JTextField txtKol19;
    private JTextField txtKol20;
    private JTextField txtVel1;
    private JTextField txtVel2;
    private JTextField txtVel3;
    private JTextField txtVel4;
    private JTextField txtVel5;
    private JTextField txtVel6;
    private JTextField txtVel7;
    private JTextField txtVel8;
    private JTextField txtVel9;
    private JTextField txtVel10;
    private JTextField txtVel11;
    private JTextField txtVel12;
    private JTextField txtVel13;
    private JTextField txtVel14;
    private JTextField txtVel15;
    private JTextField txtVel16;
    private JTextField txtVel17;
    private JTextField txtVel18;
    private JTextField txtVel19;
    private JTextField txtVel20;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtBrDana;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSaradnik;
    private JTextField txtSifrakNatpis;
    private JTextField txtSaradnikNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtVoziloReg;
    private JTextField txtPutnik1;
    private JTextField txtPutnik1Natpis;
    private JTextField txtBod;
    private JTextField txtKasa;
    private JTextField txtSifrakSaldo;
    private JTextField txtSifrakSaldoUkupno;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtPdvDN;
    private JTextField txtOdobrioFakturisanje;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtValutaNaziv;

    private JTextField txtOdnos;
    private JTextField txtIspravka;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtIznosrab;
    private JTextField txtPdv;
    private JTextField txtIzPdv;
    private JTextField txtPsOpis;
    private JTextField txtOpis;
    private JTextField txtRbr;
    private JTextField txtSifran;
    private JTextField txtSerija;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranJedMj;
    private JTextField txtSifranKompak;
    private JTextField txtKol;
    private JTextField txtMalcen;
    private JTextField txtNabavnaCijena;
    private JTextField txtAvRabat;
    private JTextField txtAkcRabat;
    private JTextField txtRabvel;
    private JTextField txtProdcena;
    private JTextField txtProdiznos;
    private JTextField txtZalihe;
    private JTextField txtBar;
    private JTextField txtAvans;
    private JTextField txtMarzaOstatak;
    private JTextField txtMarzaOstatakProc;
    private JTextField txtRabatOstatakProc;
    private JTextField txtPoslCena;
    private JTextField txtPoslRabat;
    private JTextField txtRadiFokusa;// polje sluzi samo radi fokusa na komponenti
    private JTextField txtKompenzacija;
    private JTextField txtPakovanje;
    private JTextField txtSvojstvoKupca;
    private JCheckBox checkBrziUnos;


    @Override
    public void actionPerformed(ActionEvent e) {
        // Quick entry sends focus back to the warehouse field after each action, so the next
        // document can be started straight away.
        if (checkBrziUnos.isSelected()) {// brzi unos: fokus se vraca na skladiste
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    private void traziGresku() {
        // Scans the fiscal printer folder, or its FROM_FP subfolder for Galeb and Kimtek, for .err
        // files. It shows each one and then moves it into the greske subfolder. Only the exact
        // suffixes .err and .ERR match, so a name ending in .Err is never picked up.
        File file = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory()) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ERR")) {
                    String greska = FileRead.readFile(fList[i].getAbsolutePath());
                    // A file containing the "Cannot open file" error #132 is not shown to the
                    // user, but it is still moved to greske below like any other error file.
                    if (!greska.contains("(Gre\u0161ka #132): Cannot open file")) {
                        SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    }
                    Date datumw = new Date();
                    // The archive name is built from hours, minutes+1 and seconds+1, each padded
                    // to two digits. At 14:05:09 this gives Greska140610.err. Two errors moved
                    // within the same second get the same name.
                    String uhvatiFajl = opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : "") + "greske/Greska" + NumberUtil.formatNumber(datumw.getHours(), "00") + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                            + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                    File fileGreske = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : "") + "greske");
                    if (!fileGreske.exists()) {
                        // mkdir creates only the last folder level. Its parent is the folder being
                        // scanned, which exists by this point.
                        fileGreske.mkdir();
                    }
                    // The original is deleted only when the copy succeeds. Otherwise it stays in
                    // place and is shown again on the next scan.
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl)) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

    protected void layoutComponentsUnos(Container aContainer) {
        // The size, Medikofarm and traveller options are reread every time the form is laid out.
        // The layout branches below depend on them.
        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);
        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);
        // Both conditions must be set before readTab, because they pick the warehouse row for this
        // company and the code in sifras.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        // With no matching warehouse, sklaid stays 0 and komision is read as false.
        sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
        // Outside Trigma, komision is not read from the warehouse and keeps its current value,
        // which is true from the field initializer.
        if (opcija_trigma) {
            komision = (!rs.isEmpty()) ? rs.getBoolEunAtCol("KOMISION") : false;
        }

        JPanel content = createGridPane(0, 1);
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vrprom:", 90));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        if (opcija_trigma) {
            row.add(SwingUtil.createJLabel("Dok:", 67));
        } else {
            row.add(SwingUtil.createJLabel("Dok:", 47));
        }
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Porez:", 73));
        row.add(txtPdv);
        row.add(SwingUtil.createJLabel("%:", 49));
        row.add(txtIzPdv);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum fakt.:", 75));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Datum " + ((Dodatak.piramida()) ? "pakovanja:" : "isporuke:"), 110));
        row.add(txtDpor);
        row.add(SwingUtil.createJLabel("Valuta:", 90));
        row.add(txtBrDana);
        row.add(txtValuta);
        if (opcija_trigma) {
            labelRezervacija = SwingUtil.createJLabel("Rezervacija:", 77);
            row.add(labelRezervacija);
            labelPrijemnica = SwingUtil.createJLabel("Prijemnica:", 77);
            row.add(labelPrijemnica);
        } else {
            row.add(SwingUtil.createJLabel("Račun:", 47));
        }
        row.add(txtRacun);
        row.add(SwingUtil.createJLabel("Saldo:", 73));
        row.add(txtSifrakSaldo);
        row.add(txtSifrakSaldoUkupno);
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 75));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Poslovna jed.:", 90));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        // The caption is 71 wide in every version except B, where it is 73.
        row.add(SwingUtil.createJLabel("Posl." + Nazivi.Cijena(true), (!Opcije.verzija.equalsIgnoreCase("B")) ? 71 : 73));
        row.add(txtPoslCena);

        row.add(SwingUtil.createJLabel("Rab%:", 54));
        row.add(txtPoslRabat);
        content.add(row);
        row = createFlowPane();
        if (opcija_multilevel) {
            row.add(SwingUtil.createJLabel("Saradnik:", 75));
            row.add(txtSaradnik);
            row.add(txtSaradnikNatpis);
            content.add(row);
            row = createFlowPane();
        }
        row.add(SwingUtil.createJLabel("Vozilo:", 75));
        row.add(txtVozilo);
        row.add(txtVoziloNatpis);
        row.add(txtVoziloReg);
        row.add(SwingUtil.createJLabel("Upl. Avans:", 90));
        row.add(txtAvans);
        // smanjenje sirine labela da bi stala ostala polja u redu
        int smanjiPolje = 0;
        // Later checks override earlier ones, so Hermes wins over ICM, and ICM wins over the
        // version check. For version A with ICM on, the label is 100 - 50 = 50 wide. With Hermes
        // it is 60.
        if (!Opcije.verzija.equalsIgnoreCase("B") && !Opcije.verzija.equalsIgnoreCase("S")) {
            smanjiPolje = 40;
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            smanjiPolje = 50;
        }
        if (Dodatak.hermes()) {
            smanjiPolje = 40;
        }
        // The VAT Y/N caption gives up width so that the remaining fields still fit in this row.
        row.add(SwingUtil.createJLabel("Pdv(D/N):", 100 - smanjiPolje));
        row.add(txtPdvDN);
        // PDV dodatno
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            smanjiPolje = 0;
            if (Opcija.ukljuceno(Opcija.ICM)) {
                smanjiPolje = 20;
            }
            if (Dodatak.hermes()) {
                smanjiPolje = 2;
            }
            row.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S") ? "POPDV:" : "P DOD:"), 59 - smanjiPolje));
            row.add(txtPdv_dod);
        }
        // Hermes shows the approval field in place of the currency and exchange-rate fields. The
        // two blocks are mutually exclusive.
        if (!opcijaHermes) {
            smanjiPolje = 0;
            if (Opcija.ukljuceno(Opcija.ICM)) {
                smanjiPolje = 10;
            }
            row.add(SwingUtil.createJLabel("Valuta/kurs:", 73 - smanjiPolje));
            row.add(txtValutaNaziv);
            row.add(txtOdnos);
        }
        if (opcijaHermes) {
            row.add(SwingUtil.createJLabel("Odobrio f.:", 73));
            row.add(txtOdobrioFakturisanje);
        }
        if (Opcija.ukljuceno(Opcija.ICM)) {
            row.add(SwingUtil.createJLabel("Kompenz.:", 42));
            row.add(txtKompenzacija);
        }
        if (Dodatak.milojevic()) {
	   row.add(SwingUtil.createJLabel("Svojstvo (P/D/K):", 104));
	   row.add(txtSvojstvoKupca);
        }
        if (Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equalsIgnoreCase("B")) {
            row.add(SwingUtil.createJLabel("Kasa:", 117));
            row.add(txtKasa);
        }
        content.add(row);

        row = createFlowPane();
        if (opcija_trigma || opcija_putnik) {
            row.add(SwingUtil.createJLabel("Putnik:", 75));
            row.add(txtPutnik);
            row.add(txtPutnikNatpis);
            content.add(row);
            if (Dodatak.piramida()) {
                row.add(SwingUtil.createJLabel("Ispravka:", 90));
                row.add(txtIspravka);
            }
            // Putnik 1 is added to the same row as Putnik. Adding that row to content a second
            // time only re-adds a component already in content, so it still appears once.
            if (!opcija_putnik) {
                row.add(SwingUtil.createJLabel("Putnik 1:", 90));
                row.add(txtPutnik1);
                row.add(txtPutnik1Natpis);
                content.add(row);
            }
            row = createFlowPane();
        }

        row = createFlowPane();
        // The quick-entry checkbox and the description field share this row. Dekor, or
        // opcija_psopis, replaces the checkbox with a description field, and Dekor uses txtOpis
        // instead of txtPsOpis.
        if (!opcija_psopis && !Dodatak.dekor()) {
            row.add(checkBrziUnos);
            if (Opcije.apoteka) {
                row.add(checkFondCena);
            }
        } else {
            if (Dodatak.dekor()) {
                row.add(SwingUtil.createJLabel("Opis:", 75));
                row.add(txtOpis);
            } else {
                row.add(SwingUtil.createJLabel("Opis:", 75));
                row.add(txtPsOpis);
            }
        }
        if (opcija_lala_i_laco) {
            row.add(SwingUtil.createJLabel("Nab.Cijena:", 90));
            row.add(txtStara_Nabavna_Cena);
            row.add(SwingUtil.createJLabel("Cijena:", 90));
            row.add(txtStara_Prodajna_Cena);
            row.add(SwingUtil.createJLabel("Proc.rabata:", 90));
            row.add(txtStari_Procenat_Rabata);
            row.add(SwingUtil.createJLabel("Lokacija:", 90));
            row.add(txtLokacijaArtikla);
        }

        content.add(row);
        // Version S gets a separate row for the text that goes with the extra VAT field.
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(txtPdv_dodNatpis);
            content.add(row);
        }
        // Caption row for the item grid. Each caption is paired with the field shown in the next
        // row. The conditions and order here must match the field row below, or captions and
        // fields stop lining up.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar));
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || opcija_trigma) {
            row.add(SwingUtil.createJLabel("Serijski broj", txtSerija));
        }
        if (Opcije.serija) {
            row.add(SwingUtil.createJLabel("Rok", txtRokTrajanja));
        }
        if (opcija_lala_i_laco) {
            row.add(SwingUtil.createJLabel("Amb.", txtAmbalaza));
        }
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        if (opcijaHermes || Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Pak", txtPakovanje));
        }
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("Nom. " + Nazivi.Cijena(false), txtMalcen));
        // Piramida orders the discounts as base, promo, then advance. Everyone else gets promo
        // then base. The field row must use the same order.
        if (Dodatak.piramida()) {
            row.add(SwingUtil.createJLabel("Rab. %", txtRabvel));
            row.add(SwingUtil.createJLabel("Akc R.%", txtAkcRabat));
            row.add(SwingUtil.createJLabel("Av R.%", txtAvRabat));
        } else {
            row.add(SwingUtil.createJLabel("Akc Rab%", txtAkcRabat));
            row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
        }
        row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
        // These conditions are the exact negation of the check after the price fields.
        // txtRadiFokusa therefore lands in exactly one place: before the sale price or after the
        // sale amount.
        if (!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && !Dodatak.blagojevic()) {
            row.add(SwingUtil.createJLabel("", txtRadiFokusa));
        }
        row.add(SwingUtil.createJLabel("Prod. " + Nazivi.Cijena(false), txtProdcena));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
        if (opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Dodatak.blagojevic()) {
            row.add(SwingUtil.createJLabel("", txtRadiFokusa));
        }
        content.add(row);

        //2 RED JTABELE
        row = createFlowPane();
        // Field row. Keep every condition and the order identical to the caption row above.
        row.add(txtRbr);
        row.add(txtBar);
        if (Opcije.serija || Opcija.ukljuceno(Opcija.BUTIK) || opcija_trigma) {
            row.add(txtSerija);
        }
        if (Opcije.serija) {
            row.add(txtRokTrajanja);
        }
        if (opcija_lala_i_laco) {
            row.add(txtAmbalaza);
        }
        row.add(txtZalihe);
        if (opcijaHermes || Dodatak.piramida()) {
            row.add(txtPakovanje);
        }
        row.add(txtKol);
        row.add(txtMalcen);
        if (Dodatak.piramida()) {
            row.add(txtRabvel);
            row.add(txtAkcRabat);
            row.add(txtAvRabat);
        } else {
            row.add(txtAkcRabat);
            row.add(txtRabvel);
        }
        row.add(txtIznosrab);
        if (!opcKasaFiskalCarina && !Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) && !Dodatak.blagojevic()) {
            row.add(txtRadiFokusa);
        }
        row.add(txtProdcena);
        row.add(txtProdiznos);
        // Same rule as above: the focus field goes either here or before the sale price, never
        // both.
        if (opcKasaFiskalCarina || Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE) || Dodatak.blagojevic()) {
            row.add(txtRadiFokusa);
        }

        content.add(row);

        //3 RED JTABELE
        if (opcija_velicina) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra i naziv artikla"));
            row.add(txtSifran);
            row.add(txtSifranNatpis);
            row.add(txtSifranJedMj);
            row.add(txtSifranKompak);
            content.add(row);

            //4 RED JTABELE
            row = createFlowPane();
            row.add(txtVel1);
            row.add(txtVel2);
            row.add(txtVel3);
            row.add(txtVel4);
            row.add(txtVel5);
            row.add(txtVel6);
            row.add(txtVel7);
            row.add(txtVel8);
            row.add(txtVel9);
            row.add(txtVel10);
            row.add(txtVel11);
            row.add(txtVel12);
            row.add(txtVel13);
            row.add(txtVel14);
            row.add(txtVel15);
            row.add(txtVel16);
            row.add(txtVel17);
            row.add(txtVel18);
            row.add(txtVel19);
            row.add(txtVel20);
            content.add(row);
            //5 RED JTABELE

            row = createFlowPane();
            row.add(txtKol1);
            row.add(txtKol2);
            row.add(txtKol3);
            row.add(txtKol4);
            row.add(txtKol5);
            row.add(txtKol6);
            row.add(txtKol7);
            row.add(txtKol8);
            row.add(txtKol9);
            row.add(txtKol10);
            row.add(txtKol11);
            row.add(txtKol12);
            row.add(txtKol13);
            row.add(txtKol14);
            row.add(txtKol15);
            row.add(txtKol16);
            row.add(txtKol17);
            row.add(txtKol18);
            row.add(txtKol19);
            row.add(txtKol20);
            content.add(row);
            //6 RED JTABELE

            row = createFlowPane();
            row.add(txtV1_Zal);
            row.add(txtV2_Zal);
            row.add(txtV3_Zal);
            row.add(txtV4_Zal);
            row.add(txtV5_Zal);
            row.add(txtV6_Zal);
            row.add(txtV7_Zal);
            row.add(txtV8_Zal);
            row.add(txtV9_Zal);
            row.add(txtV10_Zal);
            row.add(txtV11_Zal);
            row.add(txtV12_Zal);
            row.add(txtV13_Zal);
            row.add(txtV14_Zal);
            row.add(txtV15_Zal);
            row.add(txtV16_Zal);
            row.add(txtV17_Zal);
            row.add(txtV18_Zal);
            row.add(txtV19_Zal);
            row.add(txtV20_Zal);
            content.add(row);
        }

        // This is the complement of the sizes branch above, so the item code fields are placed
        // exactly once either way.
        if (!opcija_velicina) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra:", 35));
            row.add(txtSifran);
            row.add(txtSifranNatpis);
            row.add(txtSifranJedMj);
            // The purchase price is shown only when Procedure.ovlascenje equals 4.
            if (Procedure.ovlascenje == 4) {
                row.add(txtNabavnaCijena);
            }
            row.add(txtSifranKompak);
            //txtSifranAkcija za BOST
            if (Dodatak.bost()) {
                row.add(txtSifranAkcija);
            }
            row.add(SwingUtil.createJLabel("RUC ost:", 60));
            row.add(txtMarzaOstatak);
            row.add(SwingUtil.createJLabel("%", 20));
            row.add(txtMarzaOstatakProc);

            row.add(SwingUtil.createJLabel("Rab.ost.%", 60));
            row.add(txtRabatOstatakProc);

            if (opcija_multilevel) {
                row.add(SwingUtil.createJLabel("Bod:", 39));
                row.add(txtBod);
            }
            content.add(row);
        }

        // For the fiscal cash register, the form is placed at the bottom of a border pane.
        // Otherwise the grid is added to the container directly.
        if (opcKasaFiskal) {
            content1.add(content, BorderLayout.SOUTH);
        }
        aContainer.add((opcKasaFiskal) ? content1 : content);
    }
}

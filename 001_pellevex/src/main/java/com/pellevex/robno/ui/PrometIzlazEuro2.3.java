package com.pellevex.robno.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.CopyFile;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.opcije.Velicine;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Output (issue) entry screen for stock movements, with an extra EUR price column. The header
 * fields, item rows and fiscal printer error handling depend on the options read when the layout
 * is built.
 */
public class PrometIzlazEuro2 extends PrometFrame {
    private int sifras = 0;
    private boolean komision = true;
    private int sklaid = 0;
    boolean fisk_galeb = false;
    boolean fisk_kimtek = false;
    String opcFiskalPutanja = "";
    private JTextField txtRokTrajanja;
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtSifrasVrsta;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtDnarudzbe;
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
    private JTextField txtVarijante;
    private JTextField txtVarijanteBarkod;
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
    private JTextField txtRadiFokusa;
    private JTextField txtKompenzacija;
    private JTextField txtPakovanje;
    private JTextField txtSvojstvoKupca;
    private JTextField txtSifranAkcija;
    private JTextField txtNarudzba;
    private JTextField txtEurcen;
    private Velicine velicine;
    private JLabel labelRezervacija;
    private JLabel labelPrijemnica;
    private JLabel labelRacun;
    boolean opcKasaFiskal = false;
    boolean opcKasaFiskalCarina = false;
    boolean opcija_psopis = false;
    boolean opcija_multilevel = false;
    boolean opcija_medikofarm = false;
    boolean opcija_putnik = false;
    boolean opcija_lala_i_laco = false;
    boolean opcija_trigma = false;
    private JCheckBox checkBrziUnos;
    private JCheckBox checkFondCena;
    private JTextField txtAmbalaza;
    private JTextField txtLokacijaArtikla;
    private JTextField txtStara_Nabavna_Cena;
    private JTextField txtStara_Prodajna_Cena;
    private JTextField txtStari_Procenat_Rabata;
    boolean opcija_velicina = false;

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any action sends focus back to the warehouse field when quick entry is checked, so the
        // next document starts without mouse work. Otherwise focus stays where it was.
        if (checkBrziUnos.isSelected()) {
            SwingUtil.setFocusTo(txtSifras, true);
        }
    }

    // Prikazuje greske fiskalnog uredjaja iz .err fajlova i premjesta ih u folder "greske"
    private void traziGresku() {
        // Galeb and Kimtek printers put their replies in a FROM_FP/ subfolder; other printers use
        // the fiscal path itself. The path is joined without a separator, so opcFiskalPutanja must
        // end with one or be empty.
        File file = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : ""));
        if (file.exists() && file.isDirectory() == true) {
            File[] fList = file.listFiles();
            for (int i = 0; i < fList.length; i++) {
                // Only the all-lower and all-upper extensions match; a name ending in ".Err" is
                // left alone.
                if (fList[i].getAbsolutePath().endsWith(".err") || fList[i].getAbsolutePath().endsWith(".ERR")) {
                    //izbaciti iz ispisa: (Greška #132): Cannot open file
                    String greska = FileRead.readFile(fList[i].getAbsolutePath());
                    // Files holding the "(Greška #132): Cannot open file" text are not shown, but
                    // they are still moved to the greske folder below.
                    if (!greska.contains("(Greška #132): Cannot open file")) {
                        SwingUtil.prikaziObavjestenje(application.getMainFrame(), FileRead.readFile(fList[i].getAbsolutePath()));
                    }
                    Date datumw = new Date();
                    // The name is Greska + hour + (minute+1) + (second+1), each two digits. For
                    // example 14:05:09 gives Greska140610.err, and minute or second 59 gives "60".
                    // Two files handled in the same second get the same name.
                    String uhvatiFajl = opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : "") + "greske/Greska"
                            + NumberUtil.formatNumber(datumw.getHours(), "00")
                            + NumberUtil.formatNumber(datumw.getMinutes() + 1, "00")
                            + NumberUtil.formatNumber(datumw.getSeconds() + 1, "00") + ".err";
                    // Created on first use. mkdir makes only the last folder, so the fiscal path
                    // itself must already exist.
                    File fileGreske = new File(opcFiskalPutanja + ((fisk_galeb || fisk_kimtek) ? "FROM_FP/" : "") + "greske");
                    if (fileGreske.exists() != true) {
                        fileGreske.mkdir();
                    }
                    // The source is deleted only after a successful copy. A failed copy leaves the
                    // .err file in place, so it is shown again on the next pass.
                    if (CopyFile.copyFile(fList[i].getAbsolutePath(), uhvatiFajl) == true) {
                        fList[i].delete();
                    }
                }
            }
        }
    }

    /**
     * Pripremiti layout sa poljima za unos.
     **/
    protected void layoutComponentsUnos(Container aContainer) {
        // These options are re-read every time the layout is built. opcija_trigma, opcija_psopis,
        // opcija_multilevel and opcija_lala_i_laco are not read here, so their current field
        // values decide.
        opcija_medikofarm = Opcija.ukljuceno(Opcija.MEDIKOFARM);

        opcija_putnik = Opcija.ukljuceno(Opcija.PUTNIK);


        opcija_velicina = Opcija.ukljuceno(Opcija.VELICINE);

        if (opcija_trigma) {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            // The lookup is filtered by the company and warehouse conditions added just above.
            // With no matching row, sklaid is 0 and the warehouse is treated as non-commission.
            CursorTableModel rs = readTab("skla");
            sklaid = rs.isEmpty() ? 0 : rs.getIntAtCol("ID");
            komision = rs.isEmpty() ? false : rs.getBoolEunAtCol("KOMISION");	         //da li je to komisionalno skladiste
        }

        //prva linija na ekranu za unos
        JPanel content = createGridPane(0, 1);
        // Used only when opcKasaFiskal is on, to push the whole grid to its south edge.
        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 75));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        row.add(SwingUtil.createJLabel("Vrprom:", 90));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        row.add(SwingUtil.createJLabel("Dok:", 47));
        row.add(txtDok);
        row.add(SwingUtil.createJLabel("Porez:", 73));
        row.add(txtPdv);
        row.add(SwingUtil.createJLabel("%:", 49));
        row.add(txtIzPdv);
        content.add(row);
        //druga linija
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Datum fakt.:", 75));
        row.add(txtDpo);
        row.add(SwingUtil.createJLabel("Datum "+(Dodatak.piramida()?"pakovanja:":"isporuke:"), 110));
        row.add(txtDpor);
        row.add(SwingUtil.createJLabel("Valuta:", 90));
        row.add(txtBrDana);
        row.add(txtValuta);

        if (opcija_trigma) {
            labelRezervacija = SwingUtil.createJLabel("Rezervacija:", 97);
            row.add(labelRezervacija);

            labelPrijemnica = SwingUtil.createJLabel("Prijemnica:", 97);
            row.add(labelPrijemnica);
        }
        else {

            // Narrower with Spektar to leave room for the order date field added after the invoice
            // number.
            labelRacun = SwingUtil.createJLabel("Račun:", Dodatak.spektar() ? 41 : 97);

            row.add(labelRacun);
        }
        row.add(txtRacun);
        if(Dodatak.spektar()){
            row.add(SwingUtil.createJLabel("Dat.nar:", 47));
            row.add(txtDnarudzbe);
        }
        row.add(SwingUtil.createJLabel("Saldo:", 73));
        row.add(txtSifrakSaldo);
        row.add(txtSifrakSaldoUkupno);
        content.add(row);
        //treca linija
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 75));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        row.add(SwingUtil.createJLabel("Poslovna jed.:", 90));
        row.add(txtPoslovna);
        row.add(txtPoslovnaNatpis);
        row.add(SwingUtil.createJLabel("Posl."+Nazivi.Cijena(true), 73));
        row.add(txtPoslCena);
        row.add(SwingUtil.createJLabel("Rab%:", 54));
        row.add(txtPoslRabat);
        content.add(row);
        //cetvrta linija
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
        // Label width reduction for Pdv(D/N). It is 8 when the advance field is left out, and 45
        // with Pass, which also adds the order field. This gives widths of 92 or 55 instead of
        // 100.
        int smanjiPolje = 0;
        if (Dodatak.milojevic() || Dodatak.hermes() || Opcija.ukljuceno(Opcija.ICM)) {
            smanjiPolje = 8;
        }
        else {
            row.add(SwingUtil.createJLabel("Upl. Avans:", 90));
            row.add(txtAvans);}
        if (Dodatak.pass())smanjiPolje=45;
        if (Dodatak.pass()) {
            row.add(SwingUtil.createJLabel("Nar.:", 34));
            row.add(txtNarudzba);
        }
        row.add(SwingUtil.createJLabel("Pdv(D/N):", 100 - smanjiPolje));
        row.add(txtPdvDN);
        if (Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S")) {
            // Reset for the POPDV / P DOD label: 67 normally, 47 with Pass.
            smanjiPolje=0;
            if(Dodatak.pass())smanjiPolje=20;
            row.add(SwingUtil.createJLabel((Opcije.verzija.equalsIgnoreCase("S")?"POPDV:":"P DOD:"), 67-smanjiPolje));
            row.add(txtPdv_dod);
        }
        // Width of the currency label: 124, or 104 with Pass. Without the P DOD field it grows by
        // 94, giving 218 or 198, so the currency fields stay in the same column.
        int sirinalabelaValute = 124;
        if(Dodatak.pass())sirinalabelaValute -= 20;
        if (!(Opcije.verzija.equalsIgnoreCase("B") || Opcije.verzija.equalsIgnoreCase("S"))) {
            sirinalabelaValute += 94;
        }
        row.add(SwingUtil.createJLabel("Valuta/kurs:", sirinalabelaValute));
        row.add(txtValutaNaziv);
        row.add(txtOdnos);
        if(Dodatak.hermes()){
            row.add(SwingUtil.createJLabel("Odobrio f.:", 73));
            row.add(txtOdobrioFakturisanje);
        }
        if(Opcija.ukljuceno(Opcija.ICM)){
            row.add(SwingUtil.createJLabel("Kompenz.:", 153));
            row.add(txtKompenzacija);
        }
        if(Dodatak.milojevic()){
            row.add(SwingUtil.createJLabel("Svojstvo (P/D/K):", 153));
            row.add(txtSvojstvoKupca);
        }
        content.add(row);
        //peta linija - prikazuje se samo ako je ukljucen putnik ili trigma

        row = createFlowPane();
        // The fifth line appears only for travel agent or Trigma. Later additions still land on
        // the same row because it is already in content. With Trigma the second content.add finds
        // the row already present, so it stays a single line.
        if (opcija_trigma || opcija_putnik) {
            row.add(SwingUtil.createJLabel("Putnik:", 75));
            row.add(txtPutnik);
            row.add(txtPutnikNatpis);
            content.add(row);
            if(Dodatak.piramida()){
                row.add(SwingUtil.createJLabel("Ispravka:", 90));
                row.add(txtIspravka);
            }
            if( opcija_trigma){
                row.add(SwingUtil.createJLabel("Putnik 1:", 90));
                row.add(txtPutnik1);
                row.add(txtPutnik1Natpis);
                content.add( row );
            }

            if (Opcija.ukljuceno(Opcija.MEDIKOFARM)&& !Opcije.verzija.equalsIgnoreCase("B")) {
                row.add(SwingUtil.createJLabel("Kasa:", 216));
                row.add(txtKasa);
            }
            row = createFlowPane();
        }
        row = createFlowPane();
        // Dekor shows the free description, psopis the PS description. Only when neither applies
        // do the quick entry and fund price checkboxes appear.
        if (opcija_psopis || Dodatak.dekor()) {
            if (Dodatak.dekor()) {
                row.add(SwingUtil.createJLabel("Opis:", 75));
                row.add(txtOpis);
            }
            else {
                row.add(SwingUtil.createJLabel("Opis:", 75));
                row.add(txtPsOpis);
            }
        }
        else {

            if(!opcija_trigma)row.add(checkBrziUnos);

            if (Opcije.apoteka)row.add(checkFondCena);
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
        if (Opcije.verzija.equalsIgnoreCase("S")) {
            row = createFlowPane();
            row.add(txtPdv_dodNatpis);
            content.add(row);
        }
        row = createFlowPane();
        //sesta - labele stavki
        row.add(SwingUtil.createJLabel("Rbr", txtRbr));
        row.add(SwingUtil.createJLabel("Artikal", txtBar));
        if(Opcije.serija||Opcija.ukljuceno(Opcija.BUTIK)||opcija_trigma)row.add(SwingUtil.createJLabel("Serijski broj", txtSerija));
        if(Opcije.serija)row.add(SwingUtil.createJLabel("Rok", txtRokTrajanja));
        if(Dodatak.pass())row.add(SwingUtil.createJLabel("Varijante", txtVarijante));
        if(opcija_lala_i_laco)row.add(SwingUtil.createJLabel("Amb.", txtAmbalaza));
        row.add(SwingUtil.createJLabel("Zalihe", txtZalihe));
        if(Dodatak.hermes()||Dodatak.piramida()){
            row.add(SwingUtil.createJLabel("Pak", txtPakovanje));
        }
        row.add(SwingUtil.createJLabel("Količina", txtKol));
        row.add(SwingUtil.createJLabel("         EUR "), txtEurcen);
        row.add(SwingUtil.createJLabel("Nom. "+Nazivi.Cijena(false), txtMalcen));
        if(Dodatak.piramida()){
            row.add(SwingUtil.createJLabel("Rab. %", txtRabvel));
            row.add(SwingUtil.createJLabel("Akc R.%", txtAkcRabat));
            row.add(SwingUtil.createJLabel("Av R.%", txtAvRabat));
        }else{
            row.add(SwingUtil.createJLabel("Akc Rab%", txtAkcRabat));
            row.add(SwingUtil.createJLabel("Rabat %", txtRabvel));
        }
        row.add(SwingUtil.createJLabel("Rabat", txtIznosrab));
        //labela je blanko
        if(!(opcKasaFiskalCarina||Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)||Dodatak.blagojevic())){
            row.add(SwingUtil.createJLabel("", txtRadiFokusa));
        }
        row.add(SwingUtil.createJLabel("Prod. "+Nazivi.Cijena(false), txtProdcena));
        row.add(SwingUtil.createJLabel("Prodajni iznos", txtProdiznos));
        if(opcKasaFiskalCarina||Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)||Dodatak.blagojevic()){
            row.add(SwingUtil.createJLabel("", txtRadiFokusa));
        }
        content.add(row);
        //sedma - polja stavki
        row = createFlowPane();
        row.add(txtRbr);
        row.add(txtBar);
        if(Opcije.serija||Opcija.ukljuceno(Opcija.BUTIK)||opcija_trigma)row.add(txtSerija);
        if(Opcije.serija)row.add(txtRokTrajanja);
        if(Dodatak.pass())row.add(txtVarijante);
        if(opcija_lala_i_laco)row.add(txtAmbalaza);
        row.add(txtZalihe);
        if(Dodatak.hermes()||Dodatak.piramida()){
            row.add(txtPakovanje);
        }
        row.add(txtKol);
        row.add(txtEurcen);
        row.add(txtMalcen);
        // Piramida shows discount, promotional discount and average discount in that order. Others
        // show the promotional discount first and have no average discount field.
        if(Dodatak.piramida()){
            row.add(txtRabvel);
            row.add(txtAkcRabat);
            row.add(txtAvRabat);
        }else{
            row.add(txtAkcRabat);
            row.add(txtRabvel);
        }
        row.add(txtIznosrab);
        if(!(opcKasaFiskalCarina||Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)||Dodatak.blagojevic())){
            row.add(txtRadiFokusa);
        }
        row.add(txtProdcena);
        row.add(txtProdiznos);
        if(opcKasaFiskalCarina||Opcija.ukljuceno(Opcija.IZLAZ_RABAT_IZ_PRODCENE)||Dodatak.blagojevic()){
            row.add(txtRadiFokusa);
        }
        content.add(row);
        // Size grid and the plain article line are exclusive. With sizes, the remainder-margin,
        // discount-remainder and points fields are not laid out.
        if(opcija_velicina) {
            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra i naziv artikla"));
            row.add( txtSifran );
            row.add( txtSifranNatpis);
            row.add( txtSifranJedMj );
            row.add( txtSifranKompak );
            content.add( row );

            velicine.redoviZaLayout(content);

        }
        if (!opcija_velicina) {

            row = createFlowPane();
            row.add(SwingUtil.createJLabel("Šifra:", 35));
            row.add(txtSifran);
            row.add(txtSifranNatpis);
            row.add(txtSifranJedMj);
            // Purchase price is shown only with authorization level 4 or for Falcon.
            if (Procedure.ovlascenje == 4||Dodatak.falcon()) {
                row.add(txtNabavnaCijena);
            }
            row.add(txtSifranKompak);
            if(Dodatak.bost())row.add(txtSifranAkcija);
            if(Dodatak.pass()){
                row.add(SwingUtil.createJLabel("Var.BAR:", 52));
                row.add(txtVarijanteBarkod);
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
        if (opcKasaFiskal) {
            content1.add(content, BorderLayout.SOUTH);
        }
        // Exactly one of the two panels is added to the container.
        aContainer.add(opcKasaFiskal?content1:content);
    }
}

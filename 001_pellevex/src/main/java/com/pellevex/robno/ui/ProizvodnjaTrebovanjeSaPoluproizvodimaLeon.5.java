package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import javax.swing.JTextField;

/*
 * Provjera unosa na ekranu trebovanja za proizvodnju sa poluproizvodima.
 */
public class ProizvodnjaTrebovanjeSaPoluproizvodimaLeon extends PrometFrame {
    private int godina = 0;

    private int sifras = 0;  //skladiste iz kojeg se uzima repromaterijal

    private int sklaid = 0;  //id skladista iz kojeg se uzima repromaterijal

    private int prs = 0;   //sifra skladista za koje se prave gotovi proizvodi

    private int prsid = 0;

    private int prs_pp = 0;    //sifra skladista za koje se prave poluproizvodi

    private int prsid_pp = 0;

    private int vrprom = 0;

    private int dok = 0;
    private Date dpo = null;

    private int radnal = 0;

    /**
     * zbir_treb holds the products being produced, treb_pro holds the material items, and
     * pom_radnal holds the rows read from the work order.
     */
    CursorTableModel zbir_treb;
    CursorTableModel pom_radnal;
    CursorTableModel treb_pro;

		private int rbr_zbir_treb = 0;

    private int proizvod = 0;    //sifra artikla koji se proizvodi
    private String proizvodNaziv = "";
    private String oznakaArtikla = "";

    private int proizvodid = 0;

    private int proizvod_aid = 0;

    private String proiz = "";

    private int faza = 0;
    private double kol = 0;
    private double cijena = 0;
    private double vred = 0;

		private String vrsta_skla = "";

    private boolean prva, druga, treca;

    private boolean postoji;  //provjeravam da li artikal sa sifrom koja je unesena u polje iznad postoji kao proizvod

		private double saldoKolicina = 0;

		private int rbr = 0;

		private int prs_treb_pro = 0;

		private int prsid_treb_pro = 0;

    private String prsTrebProVrsta = "";

		 private int sifran = 0;
    private String sifranNatpis = "";

    private int nomenid = 0;
    private String jedinicaMjere = "";

		private int proizvod_a = 0;    //sifra artikla koji se proizvodi

		private int faza_a = 0;

		private int faza_aid = 0;
    private String prsVrsta = "";
    private String prsPPVrsta = "";
		private double norKol = 0;
		 private double zalihe = 0;

		private double malcen = 0;
    private double vrijednost = 0;

    private boolean dodajUGrid;
    private boolean bioNaRbr;

    private int nomen_sifra = 0;

    private String nomen_naziv = "";

    private boolean pronasaoFazu;

    private boolean brisanje;

    private int porezid = 0;

		private String opis="";

    //ekran za unos zbirnog trebovanja
    private JTextField txtSifras, txtVrprom, txtVrpromNatpis;  //Skladiste trebovanja repromaterijala
    private JTextField txtPrs, txtPrsPP, txtPrsPPNatpis;  //Skladiste proizvodnje
    private JTextField txtPrsTrebPro, txtDok, txtDpo;
    private JTextField txtRadNal;
    private JTextField txtRbr_zbirtreb, txtProizvod, txtFaza, txtKol, txtCijena, txtVRed;
    private JTextField txtOpis;

    private JTextField txtRbr, txtSifran, txtProizvod_a, txtFaza_a, txtNorKol, txtZalihe, txtVredLager, txtMalcen, txtIznmald;

    private double procenatIskoristenja = 0.0;
    private JTextField txtProcenatIskoristenja;

    /**
     * Checks the entry fields in screen order, from the header down to the item level. Every call
     * re-checks all earlier fields, then returns true as soon as aControl is reached, so a later
     * field can never be accepted while an earlier one is invalid. A false return keeps or moves
     * focus to the field that must be corrected.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        // Screen values are read into the fields first, because every check below works on the
        // fields and not on the text boxes.
        saEkrana();
        iskoristenjeVidljivo();

        //promjenom zaglavlja ekran i kursori se ponovo pune
        if (aControl == txtSifras || aControl == txtVrprom
                || aControl == txtPrs || aControl == txtPrsPP || aControl == txtDok
                || aControl == txtRadNal) {
            slogPronadjen = false;
            naEkran();
            
            stavkaPronadjena = false;
            naEkranStavku();
            konstruisiZbir_treb();
            konstruisiTreb_pro();
            podesiSaldo();
            sumiranje();

        }

        if (aControl == txtSifras) {

            return true;
        }

        if (sifras == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladi\u0161te !");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        // The conditions added here apply to the readTab call that follows.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");

        // A missing warehouse leaves the id at 0, which is rejected below.
        sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        vrsta_skla = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (sklaid == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        }
        

        if (aControl == txtVrprom) {

            return true;
        }

        // Only change types 1, 2 and 3 are accepted. Each one sets its own caption.
        if (vrprom != 1 && vrprom != 2 && vrprom != 3) {
            SwingUtil.prikaziNeispravanUnos(this, "Vrsta promjene moze biti 1(razduzuju se sirovine i zaduzuje gotov proizvod), 2(razduzuju se sirovine i zaduzuju se sirovine) ili 3(razduzuje se gotov proizvod i zaduzuju"
                    + " se sirovine) !");
            SwingUtil.setFocusTo(txtVrprom, true);
            return false;
        }

        if (vrprom == 1) {
            txtVrpromNatpis.setText("G.PROIZVOD IZ SIROVINA");
        }

        if (vrprom == 2) {
            txtVrpromNatpis.setText("SIROVINE IZ SIROVINA");
        }

        if (vrprom == 3) {
            txtVrpromNatpis.setText("RASTAVNICA");
            iskoristenjeVidljivo();
        }



        if (aControl == txtPrs) {

            return true;
        }

        if (prs == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite skladi\u0161te!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }

        //vraca zapis skladista sa trazenom sifrom
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", prs);

        CursorTableModel rs1 = readTab("skla");

        prsid = !rs1.isEmpty() ? rs1.getIntAtCol("ID")  : 0; //uzima id  skladista na osnovu sifre
        prsVrsta = !rs1.isEmpty() ? rs1.getStringAtCol("VRSTA_SKLADISTA") : "";

        if (rs1.isEmpty()) {

            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
            SwingUtil.setFocusTo(txtPrs, true);
            return false;
        }

      

        if (aControl == txtPrsPP) {

            return true;
        }

        // The semi-product warehouse is optional. A nonzero code is accepted only if its caption
        // was filled in.
        if (prs_pp != 0 && txtPrsPPNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
            SwingUtil.setFocusTo(txtPrsPP, true);
            return false;
        }

       

        if (aControl == txtDok) {
            // Entering the document field attaches the work-order browse to it and clears the work
            // order, so that it has to be chosen again.
            KeyListeners.poveziBrowseRadniNalog(txtDok, application, sklaid, godina, potvrda);
            
            txtRadNal.setText("");

            // With no semi-product warehouse, its id and type are cleared so no older values
            // remain.
            if(prs_pp==0){
                prsid_pp=0;
                prsPPVrsta="";
            }else{
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", prs_pp);

            CursorTableModel rs2 = readTab("skla");

            prsid_pp = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0; //uzima id  skladista na osnovu sifre
            prsPPVrsta = !rs2.isEmpty() ? rs2.getStringAtCol("VRSTA_SKLADISTA") : "";

            if (rs2.isEmpty()) {

                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladi\u0161te pod tom \u0161ifrom!");
                SwingUtil.setFocusTo(txtPrsPP, true);
                return false;
            }

            }
            
            //nalazenje prvog slobodnog broja dokumenta: ponavlja se dok broj
            //postoji kao ulaz na skladistu proizvodnje ili poluproizvoda
            ArrayList<Object> paramsDok = new ArrayList();
            paramsDok.add(sklaid);
            if(Opcije.viseGodina)paramsDok.add(godina);
            // Change type 2 pairs the documents as PU/PI and stores the partner warehouse id in
            // PRSID. The other types use TU/TI with PRSID 0. The same pairing is used in every
            // query and parameter list in this loop.
            paramsDok.add(vrprom==2?"PU":"TU");
            paramsDok.add(vrprom==2?prsid:0);
            boolean nemaDok = false;
            Integer minDok=0;
            // Repeats until one DOK number is free on every side. The number must be unused as an
            // outgoing record (PU or TU) in the raw-material warehouse, and also unused as an
            // incoming record (PI or TI) in the production warehouse and in the semi-product
            // warehouse. The condition "i = nemaDok ? 1 : 0" ends the loop only when the last
            // check found no record.
            for (int i = 0; i < 1; i = nemaDok ? 1 : 0) {
               
               minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=?  " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND  VRPROM=? "
                        + " AND  PRSID=? "
                        , paramsDok);
               
                dodajUslov("SKLAID", prsid);
                if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                 dodajUslov("VRPROM", vrprom==2?"PI":"TI");
                 dodajUslov("DOK", minDok);
                 dodajUslov("PRSID", vrprom==2?sklaid:0);

                CursorTableModel rs2 = readTab("promet");
                
                nemaDok = rs2.isEmpty();

                // The else branch checks the semi-product warehouse only after the production
                // warehouse showed no incoming record. With prs_pp set to 0, the query runs with
                // SKLAID 0.
                if (!nemaDok) {
                    paramsDok.clear();
                    paramsDok.add(prsid);
                    if(Opcije.viseGodina)paramsDok.add(godina);
                    paramsDok.add(vrprom==2?"PI":"TI");
                    paramsDok.add(vrprom==2?sklaid:0);

                   
                    // The incoming side already uses minDok, so the search restarts on that side.
                    // The result minus one becomes the starting value for the next outgoing-side
                    // search. The parameters are then reset to the outgoing side so the next pass
                    // queries it again.
                    minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND VRPROM=? "
                            + " AND  PRSID=?  "
                            , paramsDok) - 1;
                    
                    
                    paramsDok.clear();
                    paramsDok.add(sklaid);
                    if(Opcije.viseGodina)paramsDok.add(godina);
                    paramsDok.add(vrprom==2?"PU":"TU");
                    paramsDok.add(vrprom==2?prsid:0);
                    
                }
                else {
                    //provjera i za skladiste poluproizvoda
                    dodajUslov("SKLAID", prsid_pp);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                     dodajUslov("VRPROM", vrprom==2?"PI":"TI");
                     dodajUslov("DOK", minDok);
                     dodajUslov("PRSID", vrprom==2?sklaid:0);
                    rs2 = readTab("promet");

                    nemaDok = rs2.isEmpty();
                    
                    if (!nemaDok) {

                        paramsDok.clear();
                        paramsDok.add(prsid_pp);
                        if(Opcije.viseGodina)paramsDok.add(godina);
                        paramsDok.add(vrprom==2?"PI":"TI");
                        paramsDok.add(vrprom==2?sklaid:0);
                       
                        minDok = PrviSlobodanBrojListener.pronadji(minDok, txtDok, "PROMET", "DOK", " where  SKLAID=? " + ((Opcije.viseGodina) ? " AND GODINA=? " : "") + " AND VRPROM=? "
                                + " AND  PRSID=?  "
                                , paramsDok) - 1;

                        paramsDok.clear();
                        paramsDok.add(sklaid);
                        if(Opcije.viseGodina)paramsDok.add(godina);
                        paramsDok.add(vrprom==2?"PU":"TU");
                        paramsDok.add(vrprom==2?prsid_pp:0);
                    }
                }
            }

            return true;
        }
           

        if (dok == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta !");
            SwingUtil.setFocusTo(txtDok, true);
            return false;
        }


        prva = false;
        druga = false;
        treca = false;

        if (aControl == txtRadNal) {

            prva = false;
            druga = false;
            treca = false;

            brisanje = false;
            KeyListeners.poveziBrowseRadniNalog(txtRadNal, application, sklaid, godina, potvrda);
             // The work-order field is prefilled with the document number.
             txtRadNal.setText(dok + "");
            txtRadNal.selectAll();
            return true;

        }


        if (radnal == 0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj radnog naloga !");
            SwingUtil.setFocusTo(txtRadNal, true);
            return false;
        }

        if (aControl == txtDpo) {

            if (!brisanje) {

                // The summary request is filled from the work order only while it is empty, so
                // returning to the date field does not load the order twice.
                if (zbir_treb.isEmpty()) {
                    //puni zbirno trebovanje iz radnog naloga
                    ArrayList<Object> paramsMala = new ArrayList();
                    paramsMala.add(sklaid);
                    if(Opcije.viseGodina)paramsMala.add(godina);
                    paramsMala.add(radnal);
                    pom_radnal = DataCollector.vratiKursorZa(SQL_MALALISTA, paramsMala);
                    
                    // The date and description come from the work order, and are empty if the
                    // order has no rows.
                    txtDpo.setText(!pom_radnal.isEmpty() ? Util.formatDate(pom_radnal.getDateAtCol("DPO")) : "");
                    txtOpis.setText(!pom_radnal.isEmpty() ? pom_radnal.getStringAtCol("OPIS") : "");
                    for (int i = 0; i < pom_radnal.getRowCount(); i++) {
                        dodajUslov("ID", pom_radnal.getIntAtCol(i, "Proizvodid"));

                        CursorTableModel rs2 = readTab("nomen");
                        
                        nomen_sifra = !rs2.isEmpty() ? rs2.getIntAtCol("SIFRA") : 0;
                        nomen_naziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";

                        boolean Nasao1 = false;

                        // Rows are merged by Rbr. For a matching row, Kol and Vrijednost are added
                        // to the existing amounts, with Vrijednost rounded to 2 decimals, and all
                        // other columns are overwritten. Example: Kol 2 plus 3 gives 5, and
                        // Vrijednost 10.00 plus 15.00 gives 25.00.
                        for (int z1 = 0;  z1< zbir_treb.getRowCount(); z1++) {
                            if (zbir_treb.getIntAtCol(z1, "Rbr") == pom_radnal.getIntAtCol(i, "Rbr")) {

                                Nasao1 = true;

                                //ako postoji rbr u zbirnom trebovanju
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Rbr"), z1, "Rbr");
                                zbir_treb.setValueAt(nomen_sifra, z1, "Proizvod");
                                zbir_treb.setValueAt(pom_radnal.getStringAtCol(i, "Serija"), z1, "Serija");
                                zbir_treb.setValueAt(nomen_naziv, z1, "Naziv");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Faza"), z1, "Faza");
                                zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(z1, "Kol") + pom_radnal.getDoubleAtCol(i, "Kol"), z1, "Kol");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(i, "Cijena"), z1, "Cijena");
                                zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(z1, "Vrijednost") + pom_radnal.getDoubleAtCol(i, "Vrijednost"),2), z1, "Vrijednost");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Proizvodid"), z1, "Proizvodid");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Fazaid"), z1, "Fazaid");
                                zbir_treb.setValueAt(pom_radnal.getDoubleAtCol(i, "IZND"), z1, "IZND");
                                zbir_treb.setValueAt(pom_radnal.getStringAtCol(i, "OZNAKA"), z1, "OZNAKA");
                                zbir_treb.setValueAt(pom_radnal.getIntAtCol(i, "Porezid"), z1, "Porezid");

                            }
                        }

                        if (!Nasao1) {//ako nije tu, dodaje se novi red
                            // The values are added by position, so their order must match the
                            // column order of zbir_treb: Rbr, Proizvod, Naziv, Faza, Kol, Cijena,
                            // Vrijednost, Proizvodid, Fazaid, IZND, OZNAKA, Porezid.
                            Vector<Object> red = new Vector<Object>();

                            red.add(pom_radnal.getIntAtCol(i, "Rbr"));
                            red.add(nomen_sifra);
                            red.add(nomen_naziv);
                            red.add(pom_radnal.getIntAtCol(i, "Faza"));
                            red.add(pom_radnal.getDoubleAtCol(i, "Kol"));
                            red.add(pom_radnal.getDoubleAtCol(i, "Cijena"));
                            red.add(pom_radnal.getDoubleAtCol(i, "Vrijednost"));
                            red.add(pom_radnal.getIntAtCol(i, "Proizvodid"));
                            red.add(pom_radnal.getIntAtCol(i, "Fazaid"));
                            red.add(pom_radnal.getDoubleAtCol(i, "IZND"));
                            red.add(pom_radnal.getStringAtCol(i, "OZNAKA"));
                            red.add(pom_radnal.getIntAtCol(i, "Porezid"));

                            SystemOut.println("punjenje_kursora_zbir_treb");
                            zbir_treb.addRow(red);
                            SwingUtil.setFocusTo(txtVRed);

                        }
                    }
                }
                //ako nije rastavnica, cijena je cijena kostanja proizvoda
                if (vrprom != 3 && Opcije.cenakost) {

                    // Row i of zbir_treb is priced with the warehouse id and type read from row i
                    // of treb_pro, so the two cursors are read in parallel by row index.
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                        // Uses 6 price decimals when the option is off.
                        int decimaleCijena = Opcija.ukljuceno(Opcija.PROIZVODNJA_DECIMALE_CIJENA)
                                ? Opcija.vrednostInt(Opcija.PROIZVODNJA_DECIMALE_CIJENA) : 6;

                        double cena_kost = Procedure.cenaKostanjaProizvoda(zbir_treb.getIntAtCol(i, "Proizvodid"),
                                zbir_treb.getIntAtCol(i, "Fazaid"),
                                treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, treb_pro.getStringAtCol(i, "VRSTA_PRS"), decimaleCijena);

                        zbir_treb.setValueAt(cena_kost, i, "Cijena");
                        // Example: Kol 3 at a cost price of 1.234567 gives 3.703701, which rounds
                        // to 3.70.
                        zbir_treb.setValueAt(NumberUtil.round(zbir_treb.getDoubleAtCol(i, "Kol") * cena_kost, 2), i, "Vrijednost");

                    }

                }

                if (vrprom == 3) {
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        
                        SystemOut.println("cenaa-");
                        
                        // cenaNomen returns the price through Procedure.pom_prodajna_cena, so that
                        // value must be read right after this call and before any other price
                        // lookup.
                        Procedure.cenaNomen(zbir_treb.getIntAtCol(i, "Proizvodid"), treb_pro.getIntAtCol(i, "SKLAID_PRS"), godina, prsVrsta);

                        zbir_treb.setValueAt(Procedure.pom_prodajna_cena, i, "Cijena");

                        // In this branch the value is stored without rounding.
                        zbir_treb.setValueAt(zbir_treb.getDoubleAtCol(i, "Kol") * Procedure.pom_prodajna_cena, i, "Vrijednost");

                    }

                }

                podesiSaldo();
                
            }

            return true;
        }




        if (dpo == null) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite datum trebovanja !");
            SwingUtil.setFocusTo(txtDpo, true);
            return false;
        }


        if (aControl == txtOpis) {

            return true;
        }

        // An empty description blocks every field below it.
        if (opis.length()==0) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite opis.");
            SwingUtil.setFocusTo(txtOpis, true);
            return false;
        }
        
    

        if (aControl == txtRbr_zbirtreb) {
            //predlaze sljedeci redni broj posle posljednjeg u gridu
            if (zbir_treb.getRowCount() != 0) {
                // The suggestion is one more than column 0 of the last grid row, not one more than
                // the largest Rbr. Example: for rows 1, 5, 3 it suggests 4.
                txtRbr_zbirtreb.setText("" + ((Integer.valueOf(zbir_treb.getValueAt(zbir_treb.getRowCount() - 1, 0).toString())) + 1));
            } else {
                txtRbr_zbirtreb.setText("1");
            }

            // Non-numeric text gives 0, which the product field then rejects.
            rbr_zbir_treb = NumberUtil.strToIntDef(txtRbr_zbirtreb.getText().trim(), 0);
            txtRbr_zbirtreb.selectAll();
            bioNaRbr = false;

            return true;
        }



        if (aControl == txtProizvod) {

            if (rbr_zbir_treb == 0) {

                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr_zbirtreb, true);
                return false;
            }

            proizvod = 0;
            faza = 0;
            kol = 0;
            cijena = 0;
            vred = 0;

            // With no matching Rbr, all amounts stay 0 and the entry is a new item. If several
            // rows share the Rbr, the last one wins.
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
                    proizvod = zbir_treb.getIntAtCol(i, "Proizvod");
                    faza = zbir_treb.getIntAtCol(i, "Faza");
                    kol = zbir_treb.getDoubleAtCol(i, "Kol");
                    cijena = zbir_treb.getDoubleAtCol(i, "Cijena");
                    vred = zbir_treb.getDoubleAtCol(i, "Vrijednost");
                }
            }

            txtProizvod.setText(proizvod + "");
            txtFaza.setText(faza + "");
            txtKol.setText(kol + "");
            txtCijena.setText(cijena + "");
            txtVRed.setText(vred + "");

            txtKol.selectAll();
            return true;

        }





        // At least one product is required, either typed in or already in the grid.
        if (proizvod == 0 && zbir_treb.isEmpty()) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        if (proizvod != 0) {
            if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", proizvod);

            CursorTableModel rs2 = readTab("nomen");

            proizvodid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;
            proiz = !rs2.isEmpty() ? rs2.getStringAtCol("PROIZVOD") : "";

            proizvodNaziv = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
            oznakaArtikla = !rs2.isEmpty() ? rs2.getStringAtCol("OZNAKA") : "";

            if (rs2.isEmpty()) {

                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
            
            // The product must be marked P in its nomenclature entry, in either case.
            if (!proiz.equalsIgnoreCase("P")) {

                SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }
        }

        if (aControl == txtFaza) {

            // Leaving the product empty at the phase field ends the product list and moves to the
            // item level.
            if (proizvod == 0) {
                //prelazak na stavke trebovanja iz sastavnice
                sumiranjeIzSastavnice();
                txtRbr.setText("");
                SwingUtil.setFocusTo(txtRbr, true);
            }
            return true;
        }

        if (aControl == txtKol) {

            return true;
        }

        if (aControl == txtCijena) {

            // A quantity of 0 is a delete request. After confirmation, the first row with this Rbr
            // is removed. Returning false sends focus back to the product field instead of moving
            // on.
            if (kol == 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA \u017dELITE BRISANJE ?");

                if (!potvrda) {
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }

                brisanje = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {
                        brisanje = true;
                        zbir_treb.removeRow(i);
                        podesiSaldo();
                        SwingUtil.setFocusTo(txtProizvod, true);
                        return false;
                    }
                }

                if (!brisanje) {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoje podaci za brisanje !");
                    SwingUtil.setFocusTo(txtKol, true);
                    return false;
                }

                return true;


            }

            // Suggests the price for the product in the raw-material warehouse. The user can still
            // change it before the value is computed.
            Procedure.cenaNomen(proizvodid, sklaid, godina, vrsta_skla);
            cijena = Procedure.pom_prodajna_cena;
            txtCijena.setText(cijena + "");
            txtCijena.selectAll();
            
            return true;
        }

        // Example: Kol 4 at 2.555 gives 10.22. With a price of 0, the previous value is kept.
        if (cijena != 0) {
            vred = NumberUtil.round(kol * cijena, 2);
            txtVRed.setText(vred + "");
        }


        if (aControl == txtVRed) {

            // bioNaRbr is set when the item-level Rbr field is entered. Reaching the value field
            // with it still set means the user came back from the item level, so no grid change is
            // made.
            if (bioNaRbr) {

                rbr = 0;
                bioNaRbr = false;
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;

            }

            dodajUGrid = true;
            // An existing row with this Rbr gets only new amounts. Otherwise osvjeziGrid adds the
            // item as a new row.
            for (int i = 0; i < zbir_treb.getRowCount(); i++) {

                if (rbr_zbir_treb == zbir_treb.getIntAtCol(i, "Rbr")) {

                    //stavka vec postoji u gridu, mijenjaju se samo iznosi
                    dodajUGrid = false;

                    zbir_treb.setValueAt(kol, i, "Kol");
                    zbir_treb.setValueAt(cijena, i, "Cijena");
                    zbir_treb.setValueAt(vred, i, "Vrijednost");

                }
            }

            //ubacuje novu stavku ako do sada nije ubacena
            if (dodajUGrid) {
                osvjeziGrid();
            }

            podesiSaldo();

            // Answering yes returns to the product field for another product. Answering no moves
            // on to the item level.
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI ZELITE DA UNESETE JOS PROIZVODA ZA TREBOVANJE REPROMATERIJALA ?");

            if (potvrda) {
                SwingUtil.setFocusTo(txtProizvod, true);
                return false;
            }

            //ide u nivo stavki za sumirano trebovanje proizvoda
            txtRbr.setText("");
            sumiranjeIzSastavnice();
            SwingUtil.setFocusTo(txtRbr, true);
            return true;
        }

        // The item level is not reachable while the summary request is empty.
        if(zbir_treb.isEmpty()) {

            SwingUtil.prikaziNeispravanUnos(this, "Unesite bar jedan proizvod za proizvodnju !");
            SwingUtil.setFocusTo(txtProizvod, true);
            return false;
        }

        if (aControl == txtRbr) {

            bioNaRbr = true;

            if (treb_pro.getRowCount() != 0) {
                // Same rule as for the summary grid: the suggestion is one more than column 0 of
                // the last treb_pro row.
                txtRbr.setText("" + ((Integer.valueOf(treb_pro.getValueAt(treb_pro.getRowCount() - 1, 0).toString())) + 1));
            } else {
                txtRbr.setText("1");
            }
            
            rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
            txtRbr.selectAll();
            
            // Sums and balances are recomputed before the item fields are reset to their default
            // values.
            sumiranje();
            popuniSaldo();
            podesiSaldo();
            
            stavkaPronadjena = false;
            naEkranStavku(); //stavlja default vrijednosti

            return true;
        }

        if (aControl == txtPrsTrebPro) {

            if (rbr == 0) {

                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj!");
                SwingUtil.setFocusTo(txtRbr, true);
                return false;
            }

            return true;
        }

        if (aControl == txtSifran) {
            //skladiste stavke mora biti skladiste proizvodnje ili poluproizvoda
            if (prs_treb_pro != 0 && (prs_treb_pro == prs || prs_treb_pro == prs_pp)) {
                
                prsid_treb_pro = prs_treb_pro == prs ? prsid : prsid_pp;
                prsTrebProVrsta = prs_treb_pro == prs ? prsVrsta : prsPPVrsta;
            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna \u0161ifra skladi\u0161ta!");
                SwingUtil.setFocusTo(txtPrsTrebPro, true);
                return false;
            }
            return true;
        }

        if (aControl == txtProizvod_a) {

            if (sifran != 0) {
                if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", sifran);

                CursorTableModel rs2 = readTab("nomen");

                    
                nomenid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                sifranNatpis = !rs2.isEmpty() ? rs2.getStringAtCol("NAZIV") : "";
                jedinicaMjere = !rs2.isEmpty() ? rs2.getStringAtCol("JM") : "";
                porezid = !rs2.isEmpty() ? rs2.getIntAtCol("POREZID") : 0;

                if (rs2.isEmpty()) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
                    SwingUtil.setFocusTo(txtSifran, true);
                    return false;
                }

                return true;
            }

            SwingUtil.prikaziNeispravanUnos(this, "Neispravna sifra nomenklature !");
            SwingUtil.setFocusTo(txtSifran, true);
            return false;

        }


        if (aControl == txtFaza_a) {

            if (proizvod_a != 0) {
                if (Opcije.nomenpred) dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov("SIFRA", proizvod_a);

                CursorTableModel rs2 = readTab("nomen");
                
                postoji = !rs2.isEmpty();

                proizvod_aid = postoji ? rs2.getIntAtCol("ID"): 0;
                proiz = postoji ? rs2.getStringAtCol("PROIZVOD") : "";

                if (!postoji) {

                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }

                if (!proiz.equalsIgnoreCase("P")) {

                    SwingUtil.prikaziNeispravanUnos(this, "Ovaj artikal nije oznacen kao proizvod !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                
                postoji = false;
            } else {

                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji proizvod u nomenklaturi. Unesite taj proizvod u nomenklaturu !");
                SwingUtil.setFocusTo(txtProizvod_a, true);
                return false;
            }

            return true;
        }

        if (aControl == txtProcenatIskoristenja) {

            // The product and phase must exist in the phase table, and the pair must also appear
            // in the summary request; otherwise the item is rejected.
            if (faza_a != 0) {
                //treba provjeriti da li proizvod_a ima tu fazu
                
                dodajUslov("PROIZVODID", proizvod_aid);
                dodajUslov("SIFRA", faza_a);

                CursorTableModel rs2 = readTab("faza");

                faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                if (rs2.isEmpty()) {

                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }
                pronasaoFazu = false;
                for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                    //proizvod i faza moraju postojati u zbirnom trebovanju
                    if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                        pronasaoFazu = true;
                    }
                }

                if (!pronasaoFazu) {
                    SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                    SwingUtil.setFocusTo(txtProizvod_a, true);
                    return false;
                }
                
                dodajUslov("SKLAID", prsid_treb_pro);
                if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("NOMENID", nomenid);

                CursorTableModel rs3 = readTab("lager");

                //spoljnaPronadjena oznacava da li u lageru postoji saldo za skladiste, godinu i nomenid
                spoljnaPronadjena = !rs3.isEmpty();
                // Stock is incoming quantity minus outgoing quantity, rounded to 3 decimals, and 0
                // when there is no stock row. Example: 10.5 minus 2.25 gives 8.25.
                zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;

                txtZalihe.setText(zalihe + "");

                Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen + "");
                // For warehouse type P, the stock value is the retail-value difference rounded to
                // 2 decimals. Otherwise it is price times stock, rounded to 3 decimals.
                txtVredLager.setText(prsVrsta.equalsIgnoreCase("P") ?
                        ((spoljnaPronadjena) ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0) + ""
                        : NumberUtil.round(malcen * zalihe, 3) + "");

                txtIznmald.setText(NumberUtil.round(malcen * norKol, 3) + "");

            } else {
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                SwingUtil.setFocusTo(txtFaza_a, true);
                return false;
            }

            return true;
        }
	

        if (aControl == txtNorKol) {

            // Change types 1 and 2 repeat the phase, stock and price checks at the norm-quantity
            // field.
            if (vrprom != 3) {
                //treba provjeriti da li proizvod_a ima tu fazu

                if (faza_a != 0) {
                    dodajUslov("PROIZVODID", proizvod_aid);
                    dodajUslov("SIFRA", faza_a);

                    CursorTableModel rs2 = readTab("faza");

                    faza_aid = !rs2.isEmpty() ? rs2.getIntAtCol("ID") : 0;

                    if (rs2.isEmpty()) {

                        SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                        SwingUtil.setFocusTo(txtFaza_a, true);
                        return false;
                    }
                    pronasaoFazu = false;
                    for (int i = 0; i < zbir_treb.getRowCount(); i++) {
                        //proizvod i faza moraju postojati u zbirnom trebovanju
                        if (zbir_treb.getIntAtCol(i, "Proizvodid") == proizvod_aid && zbir_treb.getIntAtCol(i, "Fazaid") == faza_aid) {
                            pronasaoFazu = true;
                        }
                    }

                    if (!pronasaoFazu) {
                        SwingUtil.prikaziNeispravanUnos(this, "Uneli ste pogresan proizvod ili fazu !");
                        SwingUtil.setFocusTo(txtProizvod_a, true);
                        return false;
                    }

                    dodajUslov("SKLAID", prsid_treb_pro);
                    if (Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("NOMENID", nomenid);

                    CursorTableModel rs3 = readTab("lager");

                    //spoljnaPronadjena oznacava da li u lageru postoji saldo za skladiste, godinu i nomenid
                    spoljnaPronadjena = !rs3.isEmpty();
                    zalihe = spoljnaPronadjena ? NumberUtil.round(rs3.getDoubleAtCol("KOLUL") - rs3.getDoubleAtCol("KOLIZ"), 3) : 0;

                    txtZalihe.setText(zalihe + "");

                    Procedure.cenaNomen(nomenid, prsid_treb_pro, godina, prsTrebProVrsta);
                    malcen = Procedure.pom_prodajna_cena;
                    txtMalcen.setText(malcen + "");
                    txtVredLager.setText(prsTrebProVrsta.equalsIgnoreCase("P") ?
                            ((spoljnaPronadjena) ? NumberUtil.round(rs3.getDoubleAtCol("VREDPRODUL") - rs3.getDoubleAtCol("VREDPRODIZ"), 2) : 0) + ""
                            : NumberUtil.round(malcen * zalihe, 3) + "");

                    txtIznmald.setText(NumberUtil.round(malcen * norKol, 3) + "");

                } else {
                    SwingUtil.prikaziNeispravanUnos(this, "Ne postoji faza proizvodnje izabranog proizvoda pod tom sifrom !");
                    SwingUtil.setFocusTo(txtFaza_a, true);
                    return false;
                }

            } else {

                //u slucaju rastavnice normativna kolicina se racuna iz procenta iskoristenja
                
                if (procenatIskoristenja != 0) {

                    // Example: 25 percent of a balance of 40 gives 10.000. With a percentage of 0,
                    // the typed norm quantity is kept.
                    txtNorKol.setText((NumberUtil.round(procenatIskoristenja * saldoKolicina / 100, 3)) + "");

                    txtNorKol.selectAll();

                }

            }

            
            return true;
        }
		
        if (aControl == txtIznmald) {

            if (vrprom == 3) {

						Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla);
                malcen = Procedure.pom_prodajna_cena;
                txtMalcen.setText(malcen + "");

                // This is the reverse of the norm-quantity rule. Example: a norm of 10 against a
                // balance of 40 gives 25.000. With a balance of 0, the double division yields
                // Infinity or NaN and throws no exception.
                txtProcenatIskoristenja.setText((NumberUtil.round(norKol / saldoKolicina * 100, 3)) + "");

            }
            
            // Example: a norm of 4 at 3.125 gives 12.50.
            vrijednost = NumberUtil.round(norKol * malcen, 2);
            txtIznmald.setText(vrijednost + "");
            txtIznmald.selectAll();
            
            vred = NumberUtil.round(kol * cijena, 2);

		
            return true;
        }

          //cijena se racuna iz unesene vrijednosti
          vrijednost = NumberUtil.strToDoubleDef(txtIznmald.getText().trim(), 0.0);


          malcen = NumberUtil.round(vrijednost / norKol , 3);
          txtMalcen.setText(malcen + "");

SystemOut.println("***********norKol********"+norKol);
SystemOut.println("***********vrijednost********"+vrijednost);
SystemOut.println("***********malcen********"+malcen);

        return true;
    }
}

package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.ui.IzborNivelacijeDialog;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Input form for incoming stock documents, including transfers (PU/PI), with header and item
 * entry. unosIspravanDo checks and derives fields in tab order up to the control about to take
 * focus.
 */
public class PrometUlaz extends PrometFrame implements ActionListener{
    private int sifras = 0;
    private String vrstaSkladista = "";
    private boolean sklaMaloprodaja = false;
    private boolean sklaProsjecno = false;
    private int prs = 0;
    private String vrstaPrenosnog = "";
    private boolean prenosnoMaloprodaja = false;
    private String vrprom = "";
    private String jci = "";
    private String stari_jci = "";
    private String stari_pdv_dod="";
    private String zemlja = "";
    private boolean uskladjenost=true;
    private String kompenzacija = "";
    private String stara_kompenzacija = "";
    private int poslovnaid = 0;
    private int vozilo = 0;
    private int poslovna = 0;
    private int stara_poslovna = 0;
    private int sklaid = 0;
    private int veznoid = 0;
    private int prsid = 0;
    private int veznoprsid=0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private boolean komision=true;
    private double prsProdcena=0.00;
    private boolean katalog = false;
    private double stari_iznos_rabat1 = 0.00;
    private double stari_iznos_rabat2 = 0.00;
    private double trosak,stari_trosak;
    private String valutaNaziv = "";
    private double odnos;
    private int dok = 0;
    private int stariDok = 0;
    private Date dpo, dpor, valuta;
    private String racun;
    private int sifrak;
    private Date stari_dpo, stari_dpor, stari_valuta;
    private String stari_racun;
    private int stari_sifrak,stari_vozilo;
    private String stari_zemlja;
    private boolean stari_usklanjenost=false;
    private int rbr, sifran;
    private String bar;
    private double kol, faktcen, iznfakt, rabat, iznrabat, razcen, iznrazd, malcen, iznmald, maloprodajnaCijena,stara_MP;
    /**
     * Starts with the default background and takes the warehouse's BOJA once the warehouse is
     * read.
     */
    private Color bojaSkladista=PrometUlaz.pozadina;
    private double akciza, taksa, trosmal, iznred, trosmal1, iznred1, nabcen, nabavniIznos;
    private String poreskaTarifa = "";
    private double pdv;
    private String ozn2;
    private double izpdv;
    private String dva_rabata;
    private double stari_iznrabat, stari_iznmald;
    private double ulpdv;
    private double ulpdvtros;
    private String komt_entitet;
    private boolean komt_pdv;
    private String svojstvo_kupca = "";
    private String staro_svojstvo_kupca = "";
    private double rabat1, iznos_rabat1, rabat2, iznos_rabat2;
    private double ukalkmarza = 0.00;
    private double zapremina=0.00;
    private String vrsta_skla = "";
    private String vrsta_skla_prs = "";
    private String pdv_dod="";
    double pom_malcen, zalihe, zalihe_prenosnog,lager;
    private double faktcenr, iznfaktr;
    private String serija = "";
    private Date rok_trajanja;
    private String opis = "";
    private String stari_opis = "";
    boolean drugiKonstruktor = false;
    boolean opcija_pu_nabcen_mm = false;
    private JCheckBox checkProizvod;
    private String oznakaArtikla ="";
    private int kuf = 0;
    private boolean nivelacijaKalkulacije=false;
    /**
     * Decimal count for derived unit prices. It is set on each validation pass and may drop to 2
     * for fiscal tills.
     */
    private int zaokruzivanje_cijene = 0;
//Generated variables start----------------------------------------------------
    private JTextField txtSifras;
    private JTextField txtPdv_dod;
    private JTextField txtPdv_dodNatpis;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrprom;
    private JTextField txtVrpromNatpis;
    private JTextField txtPrs;
    private JTextField txtPrsNatpis;
    private JTextField txtPrsVrsta;
    private JTextField txtJci;
    private JTextField txtTrosak;
    private JTextField txtValutaNaziv;
    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtDpor;
    private JTextField txtValuta;
    private JTextField txtBrojDana;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtZemlja;
    private JTextField txtUskladjenost;
    private JTextField txtKompenzacija;
    private JTextField txtOrgNaziv;
    private JTextField txtKuf;
    private JTextField txtPoslovna;
    private JTextField txtPoslovnaNatpis;
    private JTextField txtRbr;
    private JTextField txtBar;
    private JTextField txtSifranNatpis;
    private JTextField txtSifranUkMarza;
    private JTextField txtZalihePrs;
    private JTextField txtKol;
    private JTextField txtKatalog;
    private JTextField txtFaktcen;
    private JTextField txtIznFakt;
    private JTextField txtRabat;
//Generated variables end------------------------------------------------------------------
    @Override
    public boolean unosIspravanDo(Component aControl) {
        //Vrjednuje logicki uslov polja.Vraca true ukoliko je unos ispravan,inace vraca false
        //Ukoliko nije unos ispravan,postavlja se odgovarajuca poruka i
        //fokus-selektuje kontrola u kojoj je izvrsen neispravan unos
        //obavljanje akcija koje zahtjeva promjena vrijednosti u promatranoj kontrli
        if (aControl==txtSifras||aControl==txtVrprom||aControl==txtDok||aControl==txtDpo||aControl==txtJci||
                aControl==txtPdv_dod||aControl==txtOpis||aControl==txtSifrak){
            // Focus is back in the header, so the item-level cost and two-rebate fields are
            // cleared and hidden. They reappear only when the row's own flags ask for them.
            txtTrosmal.setText("");txtIznred.setText("");txtTrosmal1.setText("");txtIznred1.setText("");
            lblTrosak.setVisible(false);lblTrosakIznos.setVisible(false);lblTrosak1.setVisible(false);lblTrosakIznos1.setVisible(false);
            txtTrosmal.setVisible(false);txtIznred.setVisible(false);txtTrosmal1.setVisible(false);txtIznred1.setVisible(false);
            txtTrosmal.setFocusable(false);txtIznred.setFocusable(false);txtTrosmal1.setFocusable(false);txtIznred1.setFocusable(false);
            if (opcijaDvaRabata) {
                txtRabat1.setText("");txtIznosRabat1.setText("");txtRabat2.setText("");txtIznosRabat2.setText("");
                lblRabat1.setVisible(false);lblIznosRabat1.setVisible(false);lblRabat2.setVisible(false);lblIznosRabat2.setVisible(false);
                txtRabat1.setVisible(false);txtIznosRabat1.setVisible(false);txtRabat2.setVisible(false);txtIznosRabat2.setVisible(false);
                txtRabat1.setFocusable(false);txtIznosRabat1.setFocusable(false);txtRabat2.setFocusable(false);txtIznosRabat2.setFocusable(false);
            }
            if (Dodatak.siki()) {
                txtIznRabat.setFocusable(false);txtRabat.setFocusable(false);
            }
        }
        // saEkrana() must run first. Every test below reads fields such as vrprom, dok and prs,
        // which it refreshes from the screen.
        saEkrana();
        // The checks run in tab order and stop at aControl. Each field is checked only once focus
        // has moved past it, so moving a block changes which fields are enforced when a later
        // field is entered.
        if (aControl==txtSifras){
            return true;
        }
        // Parameters must match the WHERE text used with them: SKLAID, optional GODINA, VRPROM,
        // DOK, PRSID. GODINA is present only with Opcije.viseGodina.
        ArrayList<Object> paramsUpdate = new ArrayList<>();
        paramsUpdate.add(sklaid);
        if (Opcije.viseGodina)
            paramsUpdate.add(godina);
        paramsUpdate.add(vrprom);
        paramsUpdate.add(dok);
        paramsUpdate.add(prsid);
        // Mirror document of a transfer, filled only for PU or PI. The same WHERE text is used,
        // but this list addresses the other warehouse's row.
        ArrayList<Object> paramsUpdatePrs = new ArrayList<>();
        if (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI")) {
            paramsUpdatePrs.add(prsid);
            if (Opcije.viseGodina)
                paramsUpdatePrs.add(godina);
            // Only the type is swapped, PU for PI or PI for PU. With SKLAID=prsid and
            // PRSID=sklaid, the update reaches the paired document with the same DOK.
            paramsUpdatePrs.add(vrprom.equalsIgnoreCase("PU")?"PI":"PU");
            paramsUpdatePrs.add(dok);
            paramsUpdatePrs.add(sklaid);
        }
        //***************************/txtSifras/******************************
        if (txtSifrasNatpis.getText().length()==0){
            String poruka = "Unesite izvorno skladište.";
            if (sifras != 0) {
                poruka = "Unesite ispravnu šifru skladišta.";
            }
            SwingUtil.prikaziNeispravanUnos(this, poruka);
            SwingUtil.setFocusTo(txtSifras,true);
            return false;
        }
        // Number of decimals used when deriving unit prices from amounts. For example, an amount
        // of 10.00 over a quantity of 3 gives 3.333 with 3 decimals and 3.33333 with 5.
        if (opcijaProsjecnaNabavna5Decimala&&sklaProsNabCena){
            zaokruzivanje_cijene=5;
        } else if (Dodatak.pass())
            zaokruzivanje_cijene=6;
        else if (opcijaZaokruzivanjeViseDecimala)
            zaokruzivanje_cijene=Opcija.vrednostInt(Opcija.ZAOKRUZIVANJE_CIJENE_VISE_DECIMALA);
        else
            zaokruzivanje_cijene=3;
        //*************************/txtSifras/******************************
        if (aControl==txtVrprom){
            // The source warehouse is read only when focus reaches txtVrprom. Its ID, linked ID
            // and colour stay as they are until the code is entered again.
            dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov ("SIFRA", sifras);
            CursorTableModel rs=readTab("skla");
            bojaSkladista =  (!rs.isEmpty() ? new Color(rs.getIntAtCol("BOJA")) : pozadina);
            sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            veznoid = (!rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0);
            // sklaProsNabCena set here feeds the decimal choice above on later calls. A missing
            // warehouse row counts as no average price.
            sklaProsNabCena=(!rs.isEmpty()&&"D".equalsIgnoreCase(rs.getStringAtCol("PROSCENA"))?true:false);
            SystemOut.println("boja skladišta>>>"+bojaSkladista.getRGB());
            podesiPozadinu();
            // Clearing txtPrs and firing its name lookup keeps a transfer warehouse from an
            // earlier document off the form. A form opened through the second constructor keeps
            // its preset value.
            if (!drugiKonstruktor)
                txtPrs.setText(" ");
            NazivPoKljucuListener.odreagujZa(txtPrs);
            return true;
        }
        if (Dodatak.pass())
            Opcije.serija=(sifras==61?true:false);
        if (txtVrpromNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu prometa.");
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        if (Opcija.opis(Opcija.SINHRONIZACIJA).equalsIgnoreCase("BEZSIFRI")&&vrprom.equalsIgnoreCase("pu")) {
            SwingUtil.prikaziNeispravanUnos(this, "Prenosni dokumenti se rade u centrali!");
            SwingUtil.setFocusTo(txtVrprom,true);
            return false;
        }
        // The first PU pass reveals the transfer-warehouse field and returns false to force focus
        // into it. On the next pass txtPrs is focusable, so this branch is skipped.
        if (vrprom.equalsIgnoreCase("PU") && !txtPrs.isFocusable()) {
            txtPrs.setVisible(true);
            lblPrs.setVisible(true);
            txtPrsNatpis.setVisible(true);
            txtPrsVrsta.setVisible(true);
            txtPrs.setFocusable(true);
            SwingUtil.setFocusTo(txtPrs,true);
            if (Dodatak.milojevic()) {
                txtSvojstvoKupca.setVisible(true);
                txtSvojstvoKupca.setFocusable(true);
                lblSvojstvo.setVisible(true);
                lblSvojstvoPrazno.setVisible(false);
            }
            return false;
        } else if (!vrprom.equalsIgnoreCase("PU")) {
            txtPrs.setText("");
            txtPrs.setFocusable(false);
            txtPrs.setVisible(false);
            lblPrs.setVisible(false);
            txtPrsNatpis.setVisible(false);
            txtPrsVrsta.setVisible(false);
            if (Dodatak.milojevic()) {
                txtSvojstvoKupca.setText("");
                txtSvojstvoKupca.setVisible(false);
                txtSvojstvoKupca.setFocusable(false);
                lblSvojstvo.setVisible(false);
                lblSvojstvoPrazno.setVisible(true);
            }
        }
        //********************************/txtPrs/******************************
        if (aControl==txtPrs) {
            if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("PU")) 
                txtMaloprodajnaCijena.setFocusable(false);
            return true;
        }
        // PU and PI both need a transfer warehouse. The other types carry prs 0 through to PRSID
        // in the queries.
        if (prs == 0 && (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite prenosno skladište.");
            SwingUtil.setFocusTo(txtPrs,true);
            return false;
        }
        //********************************/txtPrsNatpis/******************************
        if (txtPrsNatpis.getText().length() == 0 && (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru prenosnog skladišta.");
            SwingUtil.setFocusTo(txtPrs,true);
            return false;
        }
        // For types other than PU and PI, prs is 0 while sifras is non-zero, since its name
        // resolved above.
        if (prs == sifras ){
            SwingUtil.prikaziNeispravanUnos(this, "Prenosno i glavno skladište ne mogu biti isto skladište .");
            SwingUtil.setFocusTo(txtPrs,true);
            return false;
        }
        //********************************/txtDok/******************************
        if (aControl==txtDok) {
            txtDpo.setText("");String strana="";
            dodajUslov ("VRSTA", vrprom);
            CursorTableModel rsStrana=readTab("vrsta");
            strana=(!rsStrana.isEmpty()?rsStrana.getStringAtCol("STRANA"):"");
            // Only input types are accepted: the listed codes, or any type whose vrsta.STRANA is
            // "U".
            if (!("UL".equalsIgnoreCase(vrprom)||"PU".equalsIgnoreCase(vrprom)||"IN".equalsIgnoreCase(vrprom)||"PD".equalsIgnoreCase(vrprom)||
                ("FR".equalsIgnoreCase(vrprom)||"IP".equalsIgnoreCase(vrprom)||"SU".equalsIgnoreCase(vrprom)||"OT".equalsIgnoreCase(vrprom)||
                ("U1".equalsIgnoreCase(vrprom)||"U2".equalsIgnoreCase(vrprom)||"I2".equalsIgnoreCase(vrprom)||"IS".equalsIgnoreCase(vrprom)||"TU".equalsIgnoreCase(vrprom)))||strana.equalsIgnoreCase("U"))){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste "+Nazivi.promjene(false)+" UL,PU,IN,PD,FR,IP,OT,SU,TU,U1,U2,I2,IS!");
                SwingUtil.setFocusTo(txtVrprom,true);
                return false;
            }
            if (Dodatak.mmdBrcko())
                dodajUslov("SIFKOR", Procedure.computername + "ULAZ");
            else
                dodajUslov("SIFKOR", Procedure.computername);
            // Clears the kontrola rows keyed by this computer's name before a new document is
            // started. The key suffix must match the one passed to the number lookup below.
            deleteTab("kontrola");
            dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov ("SIFRA", prs);
            CursorTableModel rs=readTab("skla");
            // Read the transfer warehouse here so that prsid is current before the document number
            // is proposed.
            prsid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
            veznoprsid = (!rs.isEmpty() ? rs.getIntAtCol("VEZNOID") : 0);
            if (opcija_trigma)
                komision = (!rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : false);
            // In this variant a PU document takes the first free number of the transfer
            // warehouse's PI series, so both halves of the transfer share a DOK.
            if (txtVrprom.getText().trim().equalsIgnoreCase("PU")&&Dodatak.spark()) {
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(prsid);
                if (Opcije.viseGodina)
                    paramsDok.add(godina);
                paramsDok.add("PI");
                PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where SKLAID=? AND "+(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=? ",paramsDok,"DOK");
            } else if (Dodatak.dragstes() && !Dodatak.dragstes_za_csp()){
                // Numbering here is per warehouse and type only, without regard to PRSID.
                ArrayList<Object> paramsDok = new ArrayList<>();
                paramsDok.add(sklaid);
                if (Opcije.viseGodina)
                    paramsDok.add(godina);
                paramsDok.add(txtVrprom.getText().trim());
                PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where SKLAID=? AND "+(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=? ",paramsDok,"DOK");
            } else {
                // Parameter order must follow the WHERE text chosen below. sklaid is added only
                // when that text contains SKLAID=?.
                ArrayList<Object> paramsDok = new ArrayList<>();
                if (!Dodatak.pass()||sifras==60||sifras==61)
                    paramsDok.add(sklaid);
                if (Opcije.viseGodina)
                    paramsDok.add(godina);
                paramsDok.add(txtVrprom.getText().trim());
                paramsDok.add(prsid);
                /* privremeno */
                boolean provjeriPrviOd=Procedure.provjeriPrviOd;
                // Procedure.provjeriPrviOd is turned off only for the call below and restored
                // straight after. Other screens read the same global value.
                if (Dodatak.pass()&&sifras!=60&&sifras!=61)
                    Procedure.provjeriPrviOd=false;
                // In this branch numbering runs across all warehouses of the type and transfer
                // warehouse. That is why the SKLAID condition and its parameter are both left out.
                if (Dodatak.pass()&&sifras!=60&&sifras!=61)
                    PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where "+(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=?  AND  PRSID=? ",paramsDok,"DOK");
                else
                    PrviSlobodanBrojListener.pronadji(txtDok,"PROMET","DOK"," where SKLAID=? AND "+(Opcije.viseGodina?" GODINA=? AND ":"")+"  VRPROM=? "+" AND PRSID=? ",paramsDok,"DOK",(Dodatak.mmdBrcko()?"ULAZ":""));
                /* vraca na staro */
                Procedure.provjeriPrviOd=provjeriPrviOd;
                // Remembers the proposed number. The out-of-order warning after txtDpo compares
                // dok against this value.
                if (opcija_trigma)
                    stariDok=NumberUtil.strToIntDef(txtDok.getText().trim(), 0);
            }
            // The browse list offers existing documents of this warehouse, year, type and transfer
            // warehouse.
            KeyListeners.poveziBrowseDokument(txtDok, application,sklaid,godina,vrprom,prsid, PrometUlaz.potvrda);
            return true;
        }
        //********************************/txtDok/******************************
        if( dok == 0) {
            // A document number of 0 means none was entered or proposed.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
            SwingUtil.setFocusTo(txtDok,true);
            return false;
        }
        //********************************/txtDpo/******************************
        if (aControl==txtDpo) {
            // Returning true here leaves the date empty for the user. It was cleared when the
            // number was reached.
            return true;
        }
        //********************************/txtDpo/******************************
        if( dpo == null) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite DPO.");
            SwingUtil.setFocusTo(txtDpo,true);
            return false;
        }
        // getComponentAfter(this, txtDpo)==aControl means focus is leaving txtDpo right now. The
        // warning fires once per leave, not on every later check. It applies only to new documents
        // whose number differs from the proposed one.
        if( opcija_trigma&&!slogPronadjen&&getFocusTraversalPolicy().getComponentAfter(this,txtDpo)== aControl&&dok!=stariDok) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena_No_Yes(this, "Dokument "+dok+" nije po redosledu!");
            if (!potvrda) {
                SwingUtil.setFocusTo(txtDok,true);
            }
        }
        // Takes the year from the date text from index 6 onward, so the date must be typed as
        // dd.MM.yyyy. For example, "dd.MM.yyyy" yields "yyyy".
        if (NumberUtil.strToIntDef(txtDpo.getText().trim().substring(6), 0)!= Procedure.godina_preduzeca&&!(Dodatak.piramida()&&Procedure.kor_javna==46)){
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
            SwingUtil.setFocusTo(txtDpo,true);
            return false;
        }
        //ZABRANA DOKUMENATA 
        if (!((vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PD"))&&Procedure.zabranaDatuma(dpo))||Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) {
            // The format and parse round trip drops the time of day, so compareTo against dpo
            // compares dates only.
            Date pomdpo=Util.strToDate(Util.formatDate(new Date()));
            SystemOut.println(pomdpo);
            SystemOut.println(dpo);
            // For a new document, stari_dpo is null. A date other than today must be confirmed,
            // and declining resets the date to today.
            if(Dodatak.darko_str()&&pomdpo.compareTo(dpo)!=0&&stari_dpo==null) {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+"  datuma " + Util.formatDate(new Date()) + " \" "+" na" + "\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDpo.setText(Util.formatDate(new Date()));
                        txtDpo.requestFocus();
                        return false;
                    }
            } 
            // stari_* values hold what was loaded. A confirmed change is written to PROMET at
            // once, and the stored value is updated so the question is not asked again.
            if (stari_dpo != null &&stari_dpo.compareTo(dpo)!=0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+"  datuma otpreme" + "\"" + Util.formatDate(stari_dpo) + " \" "+" na" + "\"" + Util.formatDate(dpo) + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDpo.setText(Util.formatDate(stari_dpo));
                        txtDpo.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "PROMET", "DPO", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                // Transfers keep both halves in step: the paired PU or PI row gets the same date.
                if (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(dpo, "PROMET", "DPO", " where  SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                }
                stari_dpo = dpo;
                SystemOut.println("Izmjena ?>>>");
            }
            //********************************/txtDpor/******************************
            if (aControl == txtDpor){
                // A new document defaults the invoice date to the posting date.
                if (!slogPronadjen) txtDpor.setText(dpor == null ? Util.formatDate(dpo) : Util.formatDate(dpor));
                txtDpor.selectAll();
                return true;
            }
            // Same confirm-and-write pattern as the posting date, covering both halves of a
            // transfer.
            if (stari_dpor != null && stari_dpor.compareTo(dpor)!=0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" datuma računa " + "\"" + Util.formatDate(stari_dpor) + " \" "+" na" + "\"" + Util.formatDate(dpor) + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtDpor.setText(Util.formatDate(stari_dpor));
                        txtDpor.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(dpor, "PROMET", "DPOR", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                if (vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI")) {
                    IzmjenaPoljaZaDokument.izmjeniPolje(dpor, "PROMET", "DPOR", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                }
                stari_dpor = dpor;
                SystemOut.println("Izmjena ?>>>");
            }
            //********************************/txtBrojDana/******************************
            if (aControl == txtBrojDana){
                // PU and PI have no payment terms, so focus jumps to the next used field.
                // Returning false keeps txtBrojDana from taking focus.
                if ((vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))&&!Opcije.robnomat&&!Dodatak.tesoro()){
                    if (Dodatak.milojevic())
                        SwingUtil.setFocusTo(txtSvojstvoKupca,true);
                    else if (Dodatak.bp_petric())
                        SwingUtil.setFocusTo(txtVozilo,true);
                    else {
                        // Setting focus to txtRbr and then to txtBar lands on the item code with
                        // the row number already passed.
                        SwingUtil.setFocusTo(txtRbr,true);
                        SwingUtil.setFocusTo(txtBar,true);
                    }
                    return false;
                }
                // A new document starts with the due date equal to the invoice date, or the stored
                // due date, and shows the day count between them.
                if (!slogPronadjen){
                    txtValuta.setText(valuta == null ? Util.formatDate(dpor) : Util.formatDate(valuta));
                    txtBrojDana.setText(Procedure.brojDanaOdDo(dpor, valuta) + "");
                    txtBrojDana.selectAll();
                }
                return true;
            }
            //********************************/txtValuta/******************************
            if (aControl == txtValuta){
                if (Opcije.robnomat)
                    SwingUtil.setFocusTo(txtRacun, true);
                if (!slogPronadjen) {
                    // A non-zero day count overrides the due date. For example, 30 days after the
                    // invoice date gives a due date 30 days later.
                    int brojDana = NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
                    if (brojDana != 0) {
                        valuta = Util.dateAddDays(dpor, brojDana);
                        txtValuta.setText(Util.formatDate(valuta));
                        txtValuta.selectAll();
                    }
                }
                return true;
            }
            //********************************/txtValuta/******************************
            if (valuta == null && vrprom.equalsIgnoreCase("UL")) {
                // Only UL requires a due date.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite datum valute.");
                SwingUtil.setFocusTo(txtValuta,true);
                return false;
            }
          //************************IZMJENA VALUTE*************************\\
            if (stari_valuta != null && valuta != null&&stari_valuta.compareTo(valuta)!=0) {
                    // The due date is written only to this document, never to a transfer's paired
                    // row.
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" valute " + "\"" + Util.formatDate(stari_valuta) + " \" "+" na" + "\"" + Util.formatDate(valuta) + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        SystemOut.println("Izmjena NE>>>");
                        txtValuta.setText(Util.formatDate(stari_valuta));
                        txtValuta.requestFocus();
                        return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(valuta, "PROMET", "VALUTA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_valuta = valuta;
            }
            //********************************/txtRacun/******************************
            if (aControl == txtRacun){
                if (valuta != null)
                    txtBrojDana.setText(Procedure.brojDanaOdDo(dpor, valuta) + "");
                // An empty invoice number on PU is filled with the highest numeric RACUN among PU
                // rows plus 1. The filter covers all warehouses.
                if (Dodatak.tesoro()&&vrprom.equalsIgnoreCase("PU")&&racun.trim().length() == 0){
                    dodajUslov("VRPROM","PU");
                    // 0+RACUN makes the database compare the text numerically, so "10" sorts above
                    // "9".
                    CursorTableModel rs1 = findCol("promet", "MAX(0+RACUN) PU_RACUN");
                    SystemOut.println(rs1.getStringAtCol("PU_RACUN"));
                    // For example, a maximum of 41 gives "42", and no row gives "1". The cast
                    // drops any fraction.
                    racun = (!rs1.isEmpty() ? ((int) (rs1.getDoubleAtCol("PU_RACUN") + 1)) + "" : "1");
                    txtRacun.setText(racun);
                }
                return true;
            }
            SystemOut.println("pocetaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaak"+komision);
            // Unlike the lookup at txtDok, a missing warehouse row here counts as komision true.
            if (opcija_trigma){
                dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                dodajUslov ("SIFRA", sifras);
                CursorTableModel rs=readTab("skla");
                // A UL document on a komision warehouse cannot go on without an invoice number.
                komision = (!rs.isEmpty() ? rs.getBoolEunAtCol("KOMISION") : true);
                if (opcija_trigma&&komision&&vrprom.equalsIgnoreCase("UL")==true){
                    SystemOut.println("u toooooooooooooooooooooooooooooooooooooooookuuuuuuuuuuuu"+komision);
                    if (txtRacun.getText().length()==0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa");
                        SwingUtil.setFocusTo(txtRacun,true);
                        return false;
                    }
                }
            }
            // "0" in stari_racun means no earlier value to protect, so no confirmation is asked.
            if (!stari_racun.equals("0")&&stari_racun.compareTo(racun) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" računa " + "\"" + stari_racun + " \" "+" na" + "\"" + racun + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtRacun.setText(stari_racun);
                    txtRacun.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(racun, "PROMET", "RACUN", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_racun = racun;
            }
            //********************************/txtJci/******************************
            if (aControl == txtJci) {
                // racun interne kalkulacije ima oblik <skladiste>-<dokument>/...
                if (vrprom.equalsIgnoreCase("IK")&&(Dodatak.piramida()||Dodatak.mmdBrcko())&&racun.contains("-")&&racun.contains("/")&&kursorZaListu.isEmpty()){
                    // The internal calculation is booked only while the document has no items yet.
                    // Each invoice number may be used by only one such document.
                    ArrayList<Object> params = new ArrayList<>();
                    params.add(Procedure.sifra_preduzeca);
                    if (Opcije.viseGodina)
                        params.add(godina);
                    params.add(vrprom);
                    params.add(racun);
                    String sql="SELECT skla.SIFRA,promet.DOK FROM promet "
                                                    +" left outer join skla on promet.sklaid=skla.id "
                            +" WHERE skla.sifrap = ?  "
                            + (Opcije.viseGodina ? " and promet.godina=? " : "")+"  and vrprom = ? and racun = ?";                
                    // Any existing IK row with the same invoice number and year blocks a second
                    // one, whatever the warehouse.
                    CursorTableModel kontrola=DataCollector.vratiKursorZa(sql,params);
                    if (!kontrola.isEmpty()){
                        SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađena int. kalkulacija na skladištu "+kontrola.getIntAtCol("SIFRA")+ " dokument "+kontrola.getIntAtCol("DOK"));
                        SwingUtil.setFocusTo(txtRacun,true);
                        return false;
                    }
                    int dok1=NumberUtil.strToIntDef(racun.substring(racun.indexOf("-")+1,racun.indexOf("/")),0);
                    SystemOut.println("aaaa  "+racun.substring(racun.indexOf("-")+1,racun.indexOf("/")));
                    int pom_skla=NumberUtil.strToIntDef(racun.substring(0,racun.indexOf("-")),0);
                    int pom_sklaid=0;
                    dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov ("SIFRA", pom_skla);
                    CursorTableModel rs=readTab("skla");
                    // An unknown source warehouse code stops here without a message.
                    if (rs.isEmpty())
                        return false;
                    pom_sklaid= rs.getIntAtCol("ID");
                    // The booking frame gets both warehouse IDs and both document numbers. The
                    // form is then refreshed with onShow().
                    KnjizenjeInterneKalkulacije frame =  new KnjizenjeInterneKalkulacije(application,sklaid,pom_sklaid,dok, dok1, dpo, racun);
                    application.showFrame(frame);
                    this.onShow();
                    if (Dodatak.piramida())
                        slogPronadjen=true;
                }
                return true;
            }
            // "0" in stari_jci means no earlier value to confirm against.
            if( !stari_jci.equals("0") && stari_jci.compareTo(jci) != 0) {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" jci " + "\"" + stari_jci + " \" "+" na" + "\"" + jci + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtJci.setText(stari_jci);
                    txtJci.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(jci, "PROMET", "JCIBROJ", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_jci = jci;
            }
            //********************************/txtTrosak/******************************
            if (aControl == txtTrosak){
                return true;
            }
            // Only for documents already saved. A changed cost percentage is written to the header
            // and pushed into every item's purchase price.
            if (Dodatak.trend()&&slogPronadjen&&stari_trosak != trosak) {
                double par_nabavna;
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" trošak " + "\"" + stari_trosak + " \" "+" na" + "\"" + trosak + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtTrosak.setText(stari_trosak+"");
                    txtTrosak.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(trosak, "PROMET", "TROSAK", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_trosak = trosak;
                // Each row's price is invoice price less rebate, plus the cost share, rounded to 3
                // decimals. For example, 10 with 5% rebate and 2% cost gives 10×0.95×1.02 = 9.69.
                for(int i=0;i<kursorZaListu.getRowCount();i++){
                    // The column name is built with Nazivi.cijena(false), so it must match the
                    // caption used when kursorZaListu was built.
                    par_nabavna = NumberUtil.round((kursorZaListu.getDoubleAtCol(i,"Fakt_"+Nazivi.cijena(false))) * (1 - (kursorZaListu.getDoubleAtCol(i,"Rabat%") / 100)) * (1 + trosak/100),3);
                    IzmjenaPoljaZaDokument.izmjeniPolje(par_nabavna, "PROMETS", "VELCEN", " where PROMETID = "+prometid+"  AND  RBR = "+kursorZaListu.getDoubleAtCol(i,"Rbr")+"", null);
                    IzmjenaPoljaZaDokument.izmjeniPolje(par_nabavna, "CENOVNIK", "NABCENA1", " where SKLAID = "+sklaid+"  AND  NOMENID = "+kursorZaListu.getIntAtCol(i,"NOMENID")+"", null);
                }
            }            
            //********************************/txtValutaNaziv/******************************
            if (aControl == txtValutaNaziv) {
                if (Opcije.robnomat)
                    SwingUtil.setFocusTo(txtKuf, true);
                return true;
            }
            //********************************/txtValutaNaziv/******************************
            if (valutaNaziv.length() != 0 && odnos == 0) {
                // A currency name whose rate (odnos) stays 0 did not resolve.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan naziv valute!");
                SwingUtil.setFocusTo(txtValutaNaziv,true);
            }
            //********************************/txtOpis/******************************
            if (aControl == txtOpis) {
                return true;
            }
            //********************************/txtOpis/******************************
            if (slogPronadjen&&stari_opis.compareTo(opis) != 0) {
                // Only a saved document asks before its description is rewritten.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" opisa " + "\"" + stari_opis + " \" "+" na" + "\"" + opis + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtOpis.setText(stari_opis);
                    txtOpis.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(opis, "PROMET", "OPIS", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_opis = opis;
            }
            //********************************/txtSifrak/******************************
            if ( aControl==txtSifrak){
                // komtid is cleared on entry, so a stale partner ID cannot survive into the lookup
                // after the field is left.
                komtid = 0;
                if (Dodatak.dragstes()) {
                    // In this variant the description holds an organisational unit code. Any
                    // non-digit stops here without a message, while an empty description passes.
                    for (char ch: opis.toCharArray()) {
                        if (!Character.isDigit(ch))
                            return false;
                    }
                    if(Opcije.orgpred) dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov ("SIFRA", NumberUtil.strToIntDef(opis,0));
                    CursorTableModel rs_org = findCol("org", "NAZIV");
                    txtOrgNaziv.setText((!rs_org.isEmpty() ? rs_org.getStringAtCol("NAZIV") : ""));
                    // Code 0 is accepted without a name, and any other code must resolve to one.
                    if (NumberUtil.strToIntDef(opis,0)!=0&&txtOrgNaziv.getText().length() == 0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra organizacione jedinice!");
                        SwingUtil.setFocusTo(txtOpis,true);
                        return false;
                    }else {
                        return true;
                    }
                } else {
                    // Re-lays out the item table when the partner field is reached in this
                    // variant.
                    if (Dodatak.trend()) configureTable1();
                    return true;
                }
            }else if (!vrprom.equalsIgnoreCase("PU")&&!vrprom.equalsIgnoreCase("PI")&&!vrprom.equalsIgnoreCase("TU")&&
                    !vrprom.equalsIgnoreCase("RP")&&
                    !vrprom.equalsIgnoreCase("FR")&&!vrprom.equalsIgnoreCase("IN")&&!Opcije.robnomat&&sifrak == 0){
                // A partner is optional only for PU, PI, TU, RP, FR and IN, and always optional
                // under Opcije.robnomat.
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
                SwingUtil.setFocusTo(txtSifrak,true);
                return false;
            }else if (sifrak != 0 && txtSifrakNatpis.getText().length() == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta.");
                SwingUtil.setFocusTo(txtSifrak,true);
                return false;
            }else if (getFocusTraversalPolicy().getComponentAfter(this,txtSifrak)== aControl) {
                // Runs once, as focus leaves txtSifrak. It resolves the partner and applies its
                // defaults.
                komtid = 0;komt_entitet="";
                int brojDanaValuteKomitenta=NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0);
                if (sifrak != 0){
                 if(Opcije.komtpred) dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                 dodajUslov ("SIFRA", sifrak);
                 CursorTableModel rs=readTab("komt");
                 komtid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                 komt_entitet = (!rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "");
                 // The partner's own payment days win when non-zero. Otherwise the typed day count
                 // is kept.
                 brojDanaValuteKomitenta = (!rs.isEmpty()&&rs.getIntAtCol("VALUTA")!=0 ? rs.getIntAtCol("VALUTA") :NumberUtil.strToIntDef(txtBrojDana.getText().trim(), 0));
                 /*provjera za zabranjene vrste dokumenata*/
                 String vrpromZab= (!rs.isEmpty() ? rs.getStringAtCol("VRPROM_ZAB") : "");  
                 // VRPROM_ZAB is matched with contains. For example, "ULPD" forbids both UL and PD
                 // for this partner.
                 if (vrpromZab.trim().length()>0&&vrpromZab.contains(vrprom)){
                        SwingUtil.prikaziNeispravanUnos(this, "Izabranom komitentu nije dozvoljeno da vrši izabranu vrstu "+Nazivi.promjene(false)+".");
                        SwingUtil.setFocusTo(txtSifrak,true);
                        return false;  
                 }
                SystemOut.println("komtid-"+sifrak);
                // Changing the partner of a saved document writes the new KOMTID, not the typed
                // code.
                if (slogPronadjen&&stari_sifrak != sifrak ) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" sifrak " + "\"" + stari_sifrak + " \" "+" na" + "\"" + sifrak + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                        if (!potvrda) {
                            SystemOut.println("Izmjena NE>>>");
                            txtSifrak.setText(stari_sifrak+"");
                            txtSifrak.requestFocus();
                            return false;
                        }
                        SystemOut.println("Izmjena DA>>>");
                        IzmjenaPoljaZaDokument.izmjeniPolje(komtid, "PROMET", "KOMTID", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                        stari_sifrak = sifrak;
                     }
                }
                // This branch counts the due date from the posting date dpo, not from the invoice
                // date.
                if (Dodatak.pass()) {
                    valuta=Util.dateAddDays(dpo, brojDanaValuteKomitenta);
                    txtBrojDana.setText(brojDanaValuteKomitenta+"");
                    txtValuta.setText(Util.formatDate(valuta));
                }
                // The same invoice number from the same partner in another document needs
                // confirmation. Declining sends focus back to the invoice number.
                if ((vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PD"))&&racun.length() > 0){
                 ArrayList<Object> params = new ArrayList<>();
                 params.add(Procedure.sifra_preduzeca);
                 if (Opcije.viseGodina)
                    params.add(godina);
                 params.add(vrprom);
                 params.add(komtid);
                 params.add(racun);
                 String sql="SELECT skla.SIFRA,promet.DOK FROM promet "
                                            +" left outer join skla on promet.sklaid=skla.id "
                        +" WHERE skla.sifrap = ?  "
                        +(Opcije.viseGodina ? " and promet.godina=? " : "")+"  and vrprom = ? and komtid = ? and racun = ?";
                   CursorTableModel kontrola=DataCollector.vratiKursorZa(sql,params);
                    // A match on the current DOK is this document itself and is ignored.
                    if (!kontrola.isEmpty()&& kontrola.getIntAtCol("DOK") != dok){
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Već postoji dokument na skladištu "+kontrola.getIntAtCol("SIFRA")+ " dokument "+kontrola.getIntAtCol("DOK"));
                        SystemOut.println("ssssss "+potvrda);
                        if (!potvrda){
                            SwingUtil.setFocusTo(txtRacun,true);
                            return false;
                        }
                    }
                }
            }
            // A typed code that did not resolve leaves komtid at 0, and the form cannot go
            // further.
            if (sifrak != 0 && komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta i nastavite dalje sa tipkom 'Enter'.");
                SwingUtil.setFocusTo(txtSifrak,true);
                return false;
            }
            //~ Validate constraints -----------------------------------
            if (aControl == txtPoslovna) {
                // The browse for business units is re-bound to the current partner each time the
                // field is reached, so it lists only that partner's units.
                poslovnaid = 0;
                BrowseListener.razvezi(txtPoslovna);
                BrowseListener.povezi(txtPoslovna,"POSLOVNA AS P","P.SIFRA",new String[]{"P.NAZIV","M.NAZIV AS "+Nazivi.MJESTO(false),"ADRESA"},
                new Object[]{" LEFT OUTER JOIN mesto M ON P.MESTO=M.SIFRA " ,"WHERE KOMTID=",komtid},application,"registar.poslovne");
                return true;
            }else  if (getFocusTraversalPolicy().getComponentAfter(this,txtPoslovna)== aControl) {
               // Runs as focus leaves txtPoslovna. poslovnaid is reset so that an unresolved code
               // leaves 0.
               poslovnaid=0;
            if (poslovna != 0){
                dodajUslov("KOMTID",komtid);
                dodajUslov("SIFRA",poslovna);
                CursorTableModel rs=readTab("poslovna");
                txtPoslovnaNatpis.setText((!rs.isEmpty() ? rs.getStringAtCol("NAZIV") : ""));
                poslovnaid=(!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
                if ((txtPoslovnaNatpis.getText()).length()==0){
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra poslovne jed..");
                    SwingUtil.setFocusTo(txtPoslovna,true);
                    return false;
                }
             }
            }
            // A code that was not confirmed by leaving the field with Enter still has no ID here.
            if (poslovna != 0 && poslovnaid== 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru poslovne jedinice i nastavite dalje sa tipkom 'Enter'.");
                SwingUtil.setFocusTo(txtPoslovna,true);
                return false;
            }
            // The value Procedure.izmjeniInteger returns becomes both the remembered value and the
            // field text.
            stara_poslovna = Procedure.izmjeniInteger(slogPronadjen,txtPoslovna,stara_poslovna,poslovna,poslovnaid,"PROMET","POSLOVNAID",paramsUpdate);
            txtPoslovna.setText(stara_poslovna+"");
            //********************************/txtPdv_dod/******************************
            if (aControl==txtPdv_dod){
                // A new document in version "S" takes its POPDV position from obr_popdv_veza, by
                // type and by the partner's entity.
                if (Opcije.verzija.equalsIgnoreCase("S")&&!slogPronadjen){
                    dodajUslov("OBRAZAC", "ULAZ");
                    dodajUslov("VRPROM",vrprom);
                    dodajUslov("ENTITET",komt_entitet);
                    CursorTableModel rs =readTab("obr_popdv_veza");
                    pdv_dod = (!rs.isEmpty() ? rs.getStringAtCol("PDV_DOD")  : "");
                    txtPdv_dod.setText(pdv_dod+"");
                    NazivPoKljucuListener.odreagujZa(txtPdv_dod);
                }
                return true;
            }else if (slogPronadjen && stari_pdv_dod.compareTo(pdv_dod) != 0) {
                // The position of a saved document is changed only after confirmation.
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" pdv dodatka " + "\"" + stari_pdv_dod + " \" "+" na" + "\"" + pdv_dod + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                if (!potvrda) {
                    SystemOut.println("Izmjena NE>>>");
                    txtPdv_dod.setText(stari_pdv_dod+"");
                    txtPdv_dod.requestFocus();
                    return false;
                }
                SystemOut.println("Izmjena DA>>>");
                IzmjenaPoljaZaDokument.izmjeniPolje(pdv_dod, "PROMET", "PDV_DOD", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                stari_pdv_dod = pdv_dod;
            }
            //********************************/txtPdv_dodNatpis/******************************
            if (Opcije.verzija.equalsIgnoreCase("S")){ 
                // A POPDV code counts as valid only when its name resolved.
                if (pdv_dod.length() != 0 && txtPdv_dodNatpis.getText().length() == 0){
                SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu POPDV poziciju.");
                SwingUtil.setFocusTo(txtPdv_dod, true);
                return false;
                }
                //********************************/txtTipUlaza/******************************
                if (aControl==txtTipUlaza){
                    return true;
                }else if (stariTipUlaza!=tipUlaza){
                    // The value Procedure.izmjeniInteger returns becomes both the remembered input
                    // type and the field text.
                    stariTipUlaza = Procedure.izmjeniInteger(slogPronadjen,txtTipUlaza,stariTipUlaza,tipUlaza,0,"PROMET","TIP_ULAZA",paramsUpdate);
                    txtTipUlaza.setText(stariTipUlaza+"");
                }
            }
            // The buyer property applies only to transfers and is written to both halves.
            if (Dodatak.milojevic()&&(vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("PI"))) {
                if (aControl == txtSvojstvoKupca){
                    if(Opcija.opis(Opcija.DODATAKPOPREDUZECU).equalsIgnoreCase("10000"))
                        txtSvojstvoKupca.setText("K");
                    txtSvojstvoKupca.selectAll();
                    return true;
                }else if (!svojstvo_kupca.equalsIgnoreCase("P")&&!svojstvo_kupca.equalsIgnoreCase("D")&&!svojstvo_kupca.equalsIgnoreCase("K")){
                    // Allowed values are P, D and K. This message does not stop the check.
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite 'P' za punionicu, 'D' za distributera ili 'K' za krajnjeg potrošača!");
                    SwingUtil.setFocusTo(txtSvojstvoKupca, true);    
                }
                if (slogPronadjen&&!svojstvo_kupca.equals(staro_svojstvo_kupca)) {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" svojstva kupca " + "\"" + staro_svojstvo_kupca + " \" "+" na "+"\"" + svojstvo_kupca + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                        if (!potvrda) {
                            txtSvojstvoKupca.setText(staro_svojstvo_kupca+"");
                            txtSvojstvoKupca.requestFocus();
                            return false;
                        }
                        IzmjenaPoljaZaDokument.izmjeniPolje(svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                        IzmjenaPoljaZaDokument.izmjeniPolje(svojstvo_kupca, "PROMET", "SVOJSTVO_KUPCA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdatePrs);
                        staro_svojstvo_kupca = svojstvo_kupca;
                    }
            }
            if (Dodatak.bp_petric()) {
                if (aControl==txtVozilo){
                    return true;
                }else if (vozilo != 0 && txtVoziloNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozača.");
                    SwingUtil.setFocusTo(txtVozilo,true);
                    return false;
                } else if (slogPronadjen&&stari_vozilo != vozilo) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" vozilo " + "\"" + stari_vozilo + " \" "+" na" + "\"" + vozilo + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                       SystemOut.println("Izmjena NE>>>");
                       txtVozilo.setText(stari_vozilo+"");SwingUtil.setFocusTo(txtVozilo, true);
                       return false;
                    }
                    SystemOut.println("Izmjena DA>>>");
                    IzmjenaPoljaZaDokument.izmjeniPolje(vozilo, "PROMET", "VOZILO", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stari_vozilo = vozilo; SwingUtil.setFocusTo(txtVozilo, true);
                }
            }
            if (Dodatak.vodovod_bijeljina()){
                if (aControl==txtKuf){
                    return true;
                }else if (kuf== 0 && vrprom.equalsIgnoreCase("UL")) {
                    // Only UL documents must carry a KUF number in this variant.
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite KUF!");
                    SwingUtil.setFocusTo(txtKuf, true);
                    return false;
                }
            }
            //~ Validate constraints -----------------------------------
            if (Opcija.ukljuceno(Opcija.ICM)){
                if (aControl==txtKompenzacija) {
                    return true;
                }else if (!kompenzacija.equalsIgnoreCase("D")&&!kompenzacija.equalsIgnoreCase("N")) {
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite 'D' ako je kompenzacija ili 'N' ako je druga vrsta.");
                    SwingUtil.setFocusTo(txtKompenzacija,true);
                }
                // Only a valid D or N is saved. The test above does not stop other input.
                if (slogPronadjen&&!kompenzacija.equals(stara_kompenzacija)&&(kompenzacija.equalsIgnoreCase("D")||kompenzacija.equalsIgnoreCase("N"))) {
                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" vrste " + "\"" + stara_kompenzacija + " \" "+" na "+ "\"" + kompenzacija + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                    if (!potvrda) {
                        txtKompenzacija.setText(stara_kompenzacija+"");
                        txtKompenzacija.requestFocus();
                        return false;
                    }
                    IzmjenaPoljaZaDokument.izmjeniPolje(kompenzacija, "PROMET", "KOMPENZACIJA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                    stara_kompenzacija = kompenzacija;
                }
             }
            if (nafta) {
                if (aControl==txtZemlja){
                    return true;
                }else if (aControl==txtUskladjenost){
                    // The country change is saved as focus reaches txtUskladjenost.
                    if (slogPronadjen&&stari_zemlja.compareTo(zemlja) != 0) {
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" zemlje " + "\"" + stari_zemlja + " \" "+" na" + "\"" + zemlja + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                            if (!potvrda) {
                                SystemOut.println("Izmjena NE>>>");
                                txtZemlja.setText(stari_zemlja);
                                txtZemlja.requestFocus();
                                return false;
                            }
                            SystemOut.println("Izmjena DA>>>");
                            IzmjenaPoljaZaDokument.izmjeniPolje(zemlja, "PROMET", "ZEMLJA", " where SKLAID=?  "+(Opcije.viseGodina?" AND GODINA=? ":"")+" AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                            stari_zemlja = zemlja;
                    }
                            return true;
                }else if (slogPronadjen && stari_usklanjenost!=uskladjenost){
                           boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" uskladjenosti " + "\"" + stari_usklanjenost + " \" "+" na" + "\"" + uskladjenost + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                            if (!potvrda) {
                                SystemOut.println("Izmjena NE>>>");
                                txtUskladjenost.setText(stari_usklanjenost+"");
                                txtUskladjenost.requestFocus();
                                return false;
                            }
                            SystemOut.println("Izmjena DA>>>");
                            // The column is always written as "D", whatever uskladjenost holds.
                            IzmjenaPoljaZaDokument.izmjeniPolje("D", "PROMET", "USKLADJENOST", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                            stari_usklanjenost = uskladjenost;
                }
            }
            if (opcija_putnik) {
                if (aControl==txtPutnik){
                    return true;
                } else if (putnik != 0 && txtPutnikNatpis.getText().length() == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra putnika.");
                    SwingUtil.setFocusTo(txtPutnik, true);
                    return false;
                }
                SystemOut.println("stari putnikkkkkkkkk-"+stari_putnik);
                // stari_putnik 0 means the document had no salesperson, so no confirmation is
                // asked.
                if (stari_putnik!=0&&stari_putnik!=putnik)  {
                        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+Nazivi.promjenu(false)+" putnik " + "\"" + stari_putnik + " \" "+" na" + "\"" + putnik + " \" za " + Nazivi.cijeli(false)+" dokument ?");
                       if (!potvrda) {
                           SystemOut.println("Izmjena NE>>>");
                           txtPutnik.setText(stari_putnik+"");
                           txtPutnik.requestFocus();
                           return false ;
                       }
                       SystemOut.println("Izmjena DA>>>");
                       IzmjenaPoljaZaDokument.izmjeniPolje(putnik, "PROMET", "PUTNIK", " where SKLAID=? "+(Opcije.viseGodina?" AND GODINA=? ":"")+"  AND  VRPROM=? AND  DOK=? AND  PRSID=? ", paramsUpdate);
                       stari_putnik=putnik;
                       }
                }
            //~ Validate constraints -----------------------------------
            if (aControl==txtRbr){
                // Turns handling of PrometUlaz.potvrda back on as a new row begins.
                PrometUlaz.potvrda.odreaguj=true;
                // For the listed authorisation level, quantity is locked on UL into a warehouse of
                // type V. Other cases reopen it.
                if (Dodatak.hermes()&&Procedure.ovlascenje!=4){
                    if ((vrsta_skla.equalsIgnoreCase("V"))&&(vrprom.equalsIgnoreCase("UL"))){
                        txtKol.setFocusable(false);
                    }else if((!vrsta_skla.equalsIgnoreCase("V"))||(!vrprom.equalsIgnoreCase("UL"))){
                        txtKol.setFocusable(true);
                    }
                }
                // Proposes the next free row number inside this document's PROMETS rows.
                ArrayList<Object> paramsRbr = new ArrayList<>();
                paramsRbr.add(prometid);
                PrviSlobodanBrojListener.pronadji(txtRbr,"PROMETS","RBR"," where PROMETID=?  ",paramsRbr);
                return true;
            }
            // Item checks below need a row number.
            if(rbr == 0){
                SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");
                SwingUtil.setFocusTo(txtRbr,true);
                return false;
            }
            //~ Validate constraints -----------------------------------
            if (ozn2.equalsIgnoreCase("T")) {
                // Visibility follows ozn2 on every pass. "T" shows the cost fields in place of the
                // other warehouse's price.
                lblTrosak.setVisible(true); lblTrosakIznos.setVisible(true); lblTrosak1.setVisible(true); lblTrosakIznos1.setVisible(true);
                txtTrosmal.setVisible(true); txtIznred.setVisible(true); txtTrosmal1.setVisible(true); txtIznred1.setVisible(true);
                txtTrosmal.setFocusable(true); txtIznred.setFocusable(true); txtTrosmal1.setFocusable(true); txtIznred1.setFocusable(true);
                lblCijenaDrugogSkladista.setVisible(false);txtCijenaDrugogSkladista.setVisible(false);
            } else {
                txtTrosmal.setText(""); txtIznred.setText(""); txtTrosmal1.setText(""); txtIznred1.setText("");
                lblTrosak.setVisible(false); lblTrosakIznos.setVisible(false); lblTrosak1.setVisible(false); lblTrosakIznos1.setVisible(false);
                txtTrosmal.setVisible(false); txtIznred.setVisible(false); txtTrosmal1.setVisible(false); txtIznred1.setVisible(false);
                txtTrosmal.setFocusable(false); txtIznred.setFocusable(false); txtTrosmal1.setFocusable(false); txtIznred1.setFocusable(false);
                lblCijenaDrugogSkladista.setVisible(true);txtCijenaDrugogSkladista.setVisible(true);
            }
            //~ Validate constraints -----------------------------------
            if (opcijaDvaRabata) {
                // "R" switches from the single rebate to the two cascading rebates.
                if( dva_rabata.equalsIgnoreCase("R")) {
                    lblRabat1.setVisible(true); lblIznosRabat1.setVisible(true); lblRabat2.setVisible(true); lblIznosRabat2.setVisible(true);
                    txtRabat1.setVisible(true); txtIznosRabat1.setVisible(true); txtRabat2.setVisible(true); txtIznosRabat2.setVisible(true);
                    txtRabat1.setFocusable(true); txtIznosRabat1.setFocusable(true); txtRabat2.setFocusable(true); txtIznosRabat2.setFocusable(true);
                    txtIznRabat.setFocusable(false); txtRabat.setFocusable(false);
                } else {
                    txtRabat1.setText(""); txtRabat2.setText(""); txtIznosRabat1.setText(""); txtIznosRabat2.setText("");
                    txtRabat1.setFocusable(false); txtRabat2.setFocusable(false); txtIznosRabat2.setFocusable(false); txtIznosRabat1.setFocusable(false);
                    lblRabat1.setVisible(false); txtRabat1.setVisible(false); lblIznosRabat1.setVisible(false); txtIznosRabat1.setVisible(false);
                    lblRabat2.setVisible(false); txtRabat2.setVisible(false); lblIznosRabat2.setVisible(false); txtIznosRabat2.setVisible(false);
                    txtIznRabat.setFocusable(true); txtRabat.setFocusable(true);
                }
            }
            //~ Validate constraints -----------------------------------
            if (aControl==txtBar){
                // Picks the article browse. Some PU cases list stock of both warehouses, and some
                // only the transfer warehouse the goods come from.
                if((vrprom.equalsIgnoreCase("PU")&&((Dodatak.lm_comerce()||Dodatak.triomax()||Dodatak.gradjapromet()||Dodatak.spark()))||Dodatak.sk_group()||Opcija.ukljuceno(Opcija.API_REZERVACIJA))||Dodatak.mark_trade()){
                    if (Dodatak.gradjapromet()&&vrprom.equalsIgnoreCase("PU"))
                        KeyListeners.poveziBrowseNomenPrenos(txtBar, application,sklaid,prsid, PrometUlaz.potvrda);
                    else
                        KeyListeners.poveziBrowseArtikal(txtBar,application,sklaid,prsid,godina, PrometUlaz.potvrda);
                } else
                    KeyListeners.poveziBrowseArtikal(txtBar,application,(vrprom.equalsIgnoreCase("PU")&&(Dodatak.darko_str()||Dodatak.blagoleks())?prsid:sklaid),godina, PrometUlaz.potvrda);
                // With the product box ticked, the browse is replaced by the product list.
                if (Dodatak.dragstes_za_csp()&&checkProizvod.isSelected())
                    KeyListeners.poveziBrowseArtikalProizvodi(txtBar, application,sklaid,godina, PrometUlaz.potvrda);
                if (Opcije.serija||Dodatak.spektar()||Opcija.ukljuceno(Opcija.BUTIK))
                    txtSerijskiBroj.setFocusable(true);
                return true;
            } else if ((Dodatak.sk_group()||Opcija.ukljuceno(Opcija.API_REZERVACIJA))&&vrprom.equalsIgnoreCase("PU")&&getFocusTraversalPolicy().getComponentAfter(this,txtBar)== aControl) {
                // Runs as focus leaves txtBar on PU. It shows the transfer warehouse's selling
                // price for the article.
                dodajUslov("NOMENID",nomenid);
                dodajUslov("SKLAID",prsid);
                CursorTableModel rs=readTab("cenovnik");
                prsProdcena=(!rs.isEmpty()?rs.getDoubleAtCol("PRODCENA"):0.00);
                System.err.println(nomenid);
                System.err.println(prsid);
                System.err.println(prsProdcena);
                txtPrsCijena.setText(prsProdcena+"");
            }
            // Without Opcija.IZMJENA_ULAZA, a row number already in the document cannot be entered
            // again. Column 0 of kursorZaListu holds the row number.
            if( !Opcija.ukljuceno(Opcija.IZMJENA_ULAZA)) {
                for(int i=0;i<kursorZaListu.getRowCount();i++) {
                 // The cast expects an Integer in column 0.
                 if (rbr == ((Integer) kursorZaListu.getValueAt(i, 0))) {
                   SwingUtil.prikaziNeispravanUnos(this, "Ne možete "+Nazivi.mijenjati(false)+" slog  " + "\"" + rbr + " \" "+" koji već postoji u dokumentu !");
                   SwingUtil.setFocusTo(txtRbr,true);
                   return false;
                  }
                   }
            }
            // With the repair-service option, a code starting with "R" opens a work order instead
            // of an article.
            if ((bar.startsWith("R") & !opcija_trigma)&&Opcija.ukljuceno(Opcija.SERVIS_BELE_TEHNIKE)) {
                    radniNalog();
                    SwingUtil.setFocusTo(txtBar, true);
                    return true;
            } else if (txtBar.getText().length()==0){
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru artikla!");
                    SwingUtil.setFocusTo(txtBar,true);
                    return false;
            }else {
                if (aControl==txtSerijskiBroj){
                    // Articles with codes shorter than 13 characters take their factory number
                    // from nomen.
                    if (Dodatak.bonatti()&&vrprom.equalsIgnoreCase("UL")
                        &&bar.length()<13){
                        dodajUslov("ID",nomenid);
                        CursorTableModel rsFabBroj=readTab("nomen");
                        txtSerijskiBroj.setText(rsFabBroj.getStringAtCol("FAB_BROJ"));
                    }
                    // With Opcija.BUTIK, PU or PD, series are browsed from the stock of the
                    // warehouse the goods leave.
                    if (Opcija.ukljuceno(Opcija.BUTIK))
                        KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application,vrprom.equalsIgnoreCase("PU")?prsid:sklaid,godina, nomenid, PrometUlaz.potvrda);
                    else if(vrprom.equalsIgnoreCase("PD")||vrprom.equalsIgnoreCase("PU"))
                        KeyListeners.poveziBrowseSerija(txtSerijskiBroj, application,vrprom.equalsIgnoreCase("PU")?prsid:sklaid,godina, nomenid, PrometUlaz.potvrda);
                    else {
                        // Other types list every series and expiry pair already recorded for this
                        // article in this warehouse.
                        nomenid = Procedure.nadjiNomenId(bar);
                        BrowseListener.razvezi(txtSerijskiBroj);
                        BrowseListener.povezi(txtSerijskiBroj,"PROMET AS P","PS.SERIJA",new String[]{"PS.SERIJA","PS.ROK_TRAJANJA","N.NAZIV","N.SIFRA"},
                            new Object[]{"LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                            + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID "
                            + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA "
                            + " WHERE P.SKLAID="+sklaid+(Opcije.viseGodina?" AND P.GODINA="+godina:"")+" AND PS.NOMENID="+nomenid+" GROUP BY PS.SERIJA,PS.ROK_TRAJANJA,PS.NOMENID "},application,null);
                    }
                    return true;
                }else if (aControl==txtRokTrajanja){
                    // A typed series fills in its expiry through the series lookup.
                    if (serija.length() != 0)
                        CitanjaPoTab2Listener.odreagujZa(txtSerijskiBroj);
                    txtRokTrajanja.selectAll();
                    return true;
                }

                // An empty article name means the code did not resolve.
                if (txtSifranNatpis.getText().length()==0) {
                    SystemOut.println("txtSifranNatpis: "+txtSifranNatpis.getText().length());
                    SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru artikla.");
                    SwingUtil.setFocusTo(txtBar,true);
                    return false;
                }
                else if (poreskaTarifa.length()==0&&!opcijaBolnica) {
                    SystemOut.println("poreskaTarifa: "+poreskaTarifa.length());
                    JOptionPane.showMessageDialog(this,"Nemate poresku tarifu za ovaj artikal!","Neispravan unos",JOptionPane.WARNING_MESSAGE);
                   txtBar.requestFocusInWindow();
                    return false;
                }
                else{
                    //~ Validate constraints -----------------------------------
                    if (opcija_velicina){
                        // The size grid may take over the focus step. When it does, the rest is
                        // skipped.
                        if(velicine.unosIspravanDo(aControl))  return true;
                    }
                    // Reaching quantity loads helpers: price history, the last rebate,
                    // raw-material browse, size totals and the stock of the transfer warehouse.
                    if( aControl==txtKol){
                        if (Dodatak.falcon()) {
                            // The last five purchases of this article on this warehouse and type,
                            // excluding the current document. The prices are amounts divided by
                            // quantity.
                            String cenHist="SELECT N.SIFRA AS SIFRAN, P.DPO, ROUND((PS.IZNFAKT-PS.IZNRABAT),2) AS FRIZNOS, ROUND(((PS.IZNFAKT-PS.IZNRABAT)/KOL),3) AS FRCEN, "
                                    + " ROUND(PS.IZND,2) as IZNOSNAB, "
                                    + " ROUND((PS.IZND/PS.KOL),3) AS NABCEN"
                                    + " \tFROM promets AS PS "
                                    + " LEFT JOIN promet AS P ON P.ID=PS.PROMETID"
                                    + " LEFT JOIN nomen as N ON N.ID=PS.NOMENID "
                                    + " WHERE P.SKLAID=? AND P.VRPROM=? and PS.NOMENID=? AND PS.PROMETID<> ?"
                                    + " ORDER BY P.DPO DESC ,P.DOK  DESC, PS.RBR DESC "
                                    + " LIMIT 5;";
                            ArrayList<Object> paramsHist = new ArrayList<>();
                            paramsHist.add(sklaid);
                            paramsHist.add(vrprom);
                            paramsHist.add(nomenid);
                            paramsHist.add(prometid);
                            CursorTableModel rsHist=DataCollector.vratiKursorZa(cenHist,paramsHist);
                            txtNabcenHist.setText(rsHist.isEmpty()?"":rsHist.getDoubleAtCol("NABCEN")+"");
                            txtNabIznHist.setText(rsHist.isEmpty()?"":rsHist.getDoubleAtCol("IZNOSNAB")+"");
                            txtFRCenHist.setText(rsHist.isEmpty()?"":rsHist.getDoubleAtCol("FRCEN")+"");
                            txtFRIznHist.setText(rsHist.isEmpty()?"":rsHist.getDoubleAtCol("FRIZNOS")+"");
                            istorijaNabCena=rsHist;
                        }
                        // The rebate is prefilled from this partner's latest purchase of the
                        // article, or 0.
                        if (Dodatak.bracaLazic()
                                &&(vrprom.equalsIgnoreCase("UL")
                                ||vrprom.equalsIgnoreCase("PD"))&&komtid != 0){
                            ArrayList<Object> params = new ArrayList<>();
                            params.add(sklaid);
                            params.add(komtid);
                            params.add(nomenid);
                            String sql_cena= " ";
                            sql_cena="SELECT RABAT FROM promets AS PS " +
                            " LEFT OUTER JOIN promet AS P ON PS.PROMETID=P.ID" +
                            " WHERE P.SKLAID=? AND P.KOMTID=? AND PS.NOMENID=? "+
                            " ORDER BY P.DPO DESC LIMIT 1";
                            CursorTableModel c_cena=DataCollector.vratiKursorZa(sql_cena,params);
                            txtRabat.setText((!c_cena.isEmpty()?c_cena.getDoubleAtCol("RABAT"):0.00)+"");
                        }
                        // Quantities are offered from this partner's unbooked raw materials for
                        // the article.
                        if (Opcije.proizvod){
                            BrowseListener.razvezi(txtKol);
                            BrowseListener.povezi(txtKol,"SIROVINE","KOL",new String[]{"DOK","KOL"},
                            new Object[]{"WHERE SKLAID=",sklaid ," AND KOMTID=",komtid," AND NOMENID=",nomenid," AND KNJIZENO='N'"},application,"promet.sirovina");
                        }
                        if (opcija_velicina){
                            kol = velicine.saberiKolicine();
                            txtKol.setText(kol+"");
                            txtKol.selectAll();
                        }
                        // The invoice price starts from the current purchase price.
                        txtFaktcen.setText(txtNabcen.getText());
                        // FR skips straight to the selling amount. false keeps focus from landing
                        // on quantity.
                        if (vrprom.equalsIgnoreCase("FR")){
                            txtIznmald.requestFocus();
                            txtIznmald.selectAll();
                            return false;
                        }
                        // Column 1 holds the article code, and column 20 the nomen ID in the other
                        // variant. Confirming the first duplicate ends the scan.
                        if (Opcije.duplinomen) {
                            for(int i=0;i<kursorZaListu.getRowCount();i++) {
                                if (sifran == ((Integer) kursorZaListu.getValueAt(i, 1))) {
                                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  " + "\"" + sifran + " \" "+" već postoji u dokumentu !"+(Dodatak.trend()?"\nRedni broj: "+kursorZaListu.getValueAt(i, 0):""));
                                    if (!potvrda) {
                                        SwingUtil.setFocusTo(txtRbr,true);
                                        SwingUtil.setFocusTo(txtBar,true);
                                        return false;
                                    }else
                                        i=kursorZaListu.getRowCount();
                                } else if (Dodatak.trend()&&nomenid == ((Integer) kursorZaListu.getValueAt(i, 20))) {
                                    boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Artikal  " + "\"" + bar + " \" "+" već postoji u dokumentu ! "+"\nRedni broj: "+kursorZaListu.getValueAt(i, 0));
                                    if (!potvrda) {
                                        SwingUtil.setFocusTo(txtRbr,true);
                                        SwingUtil.setFocusTo(txtBar,true);
                                        return false;
                                    }
                                }
                            }
                        }
                        // With series tracking, PU checks stock of this series and expiry on the
                        // transfer warehouse.
                        if (vrprom.equalsIgnoreCase("PU")&&Opcije.serija&&serija.length() != 0) {
                            // Placeholders are filled in text order: first the reservation
                            // subquery, then the outer stock query.
                            ArrayList<Object> paramsZalihe = new ArrayList<>();
                            paramsZalihe.add(prsid);
                            if (Opcije.viseGodina)
                                paramsZalihe.add(godina);
                            paramsZalihe.add(nomenid);
                            paramsZalihe.add(serija);
                            // A null expiry date is sent as 01.01.0001 so that the match still has
                            // a value. Opcija.BUTIK ignores expiry entirely.
                            if (!Opcija.ukljuceno(Opcija.BUTIK))
                                paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            paramsZalihe.add(prsid);
                            if (Opcije.viseGodina)
                                paramsZalihe.add(godina);
                            paramsZalihe.add(nomenid);
                            paramsZalihe.add(serija);
                            if (!Opcija.ukljuceno(Opcija.BUTIK))
                                paramsZalihe.add(rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            // Stock equals inputs minus outputs, each scaled by vrsta.KOEF, less
                            // open RZ reservations. For example, 10 in, 3 out and 2 reserved gives
                            // 5. HAVING drops zero stock except for PK.
                            String sql_zalihe= "SELECT (T.LAGER - T.REZERVACIJA) AS LAGER FROM " +
                                   " (SELECT SUM(IF(V.STRANA='U',PS.KOL*V.KOEF,PS.KOL*V.KOEF*(-1)))LAGER, " 
                                        +" COALESCE((SELECT SUM(PS2.KOL)  FROM predrac AS P2 "
                                                + " LEFT OUTER JOIN predracs AS PS2 ON P2.ID = PS2.PREDRACID "
                                                + " WHERE P2.SKLAID = ? "
                                                + " AND PS2.NOMENID = ? "
                                                + " AND P2.VRPROM = 'RZ' "
                                                + " AND PS2.SERIJA = ? "+(Opcija.ukljuceno(Opcija.BUTIK)?"":" AND PS2.ROK_TRAJANJA = ? ")+" GROUP BY PS2.SERIJA,"+(Opcija.ukljuceno(Opcija.BUTIK)?"":"PS2.ROK_TRAJANJA,")+"PS2.NOMENID), 0) AS REZERVACIJA "
                                                    + " FROM promet AS P  "
                                                    + " LEFT OUTER JOIN promets AS PS ON P.ID=PS.PROMETID "
                                                    + " LEFT OUTER JOIN nomen AS N ON PS.NOMENID=N.ID   "
                                                    + " LEFT OUTER JOIN vrsta AS V ON P.VRPROM=V.VRSTA  "
                                                    + " WHERE P.SKLAID = ? AND (V.STRANA = 'U' OR V.STRANA = 'I')  "
                                                    + " AND  PS.NOMENID = ? "
                                                    + " AND  PS.SERIJA = ? "+(Opcija.ukljuceno(Opcija.BUTIK)?"":" AND  PS.ROK_TRAJANJA = ? ")+" "
                                                        + "GROUP BY PS.SERIJA,"+(Opcija.ukljuceno(Opcija.BUTIK)?"":"PS.ROK_TRAJANJA,")+"PS.NOMENID "
                            + ") AS T"+(!vrprom.equalsIgnoreCase("PK") ? " HAVING LAGER<>0" : "");
                            CursorTableModel pom_zalihe= DataCollector.vratiKursorZa(sql_zalihe,paramsZalihe);
                            // No row means no stock and is shown as 0.
                            zalihe_prenosnog = NumberUtil.round((!pom_zalihe.isEmpty()?pom_zalihe.getDoubleAtCol("LAGER"):0.00),3);
                            txtZalihePrs.setText(zalihe_prenosnog+"");
                            dodajUslov("SERIJA",serija);
                            if (!Opcija.ukljuceno(Opcija.BUTIK))
                                dodajUslov("ROK_TRAJANJA",rok_trajanja == null ? Util.strToDate("01.01.0001") : rok_trajanja);
                            dodajUslov("NOMENID",nomenid);
                            // The series and expiry pair must appear in some item of this article,
                            // or PU is refused.
                            CursorTableModel rs_provjera=findCol("promets","PROMETID");
                            if (vrprom.equalsIgnoreCase("PU")&&rs_provjera.isEmpty()){
                                SwingUtil.prikaziNeispravanUnos (this,"Molimo vas, da uneste ispravnu SERIJU"+(Opcija.ukljuceno(Opcija.BUTIK)?"":"/ROK TRAJANJA")+" artikla");
                                SwingUtil.setFocusTo(txtSerijskiBroj,true);
                                return false;
                            }
                        }
                        // Hospital contract item: remaining equals contracted quantity minus
                        // quantity already taken.
                        if (opcijaBolnica&&ugovornomen&&vrprom.equalsIgnoreCase("UL")){
                            if (kolicinaUgovor==0){
                                SwingUtil.prikaziNeispravanUnos (this,"Koliostatka je jednak nuli!");
                                SwingUtil.setFocusTo(txtKol,true);
                                return false;
                            }else
                                txtPreostaloOdUgovora.setText(NumberUtil.round(kolicinaUgovor-Double.parseDouble(txtPreuzeto.getText()), 2)+"");
                        }
                        if (Dodatak.siki()) {
                            if (katalog)
                                txtKatalog.setBackground(Color.red);
                            else
                                txtKatalog.setBackground(pozadina);
                        }
                        return true;
                    }if (!vrprom.equalsIgnoreCase("FR")&&kol ==0){
                        // FR is the only type that may leave quantity at 0.
                        SwingUtil.prikaziNeispravanUnos (this, "Unesite količinu.");
                        SwingUtil.setFocusTo(tblSpisak,true);
                        SwingUtil.setFocusTo(txtKol,true);
                        return false;
                    }else if(Opcije.zal_plus && !oznakaArtikla.equals("-") && zalihe < kol && (vrprom.equalsIgnoreCase("IZ")||vrprom.equalsIgnoreCase("PI")||vrprom.equalsIgnoreCase("OT")||vrprom.equalsIgnoreCase("MN")||vrprom.equalsIgnoreCase("PD")||vrprom.equalsIgnoreCase("RP")||vrprom.equalsIgnoreCase("U2"))){
                        // With Opcije.zal_plus, the listed types need enough stock on the main
                        // warehouse. Articles marked "-" are not checked.
                        SwingUtil.prikaziNeispravanUnos (this, "Nemate dovoljnu količinu na zalihama glavnog skladista.");
                        SwingUtil.setFocusTo(txtKol,true);
                        return false;
                    }else if(Opcije.zal_plus && !oznakaArtikla.equals("-") && vrprom.equalsIgnoreCase("PU") ){
                        // PU needs enough stock on the transfer warehouse, except in the listed
                        // variant with a transfer warehouse of type M.
                        if (zalihe_prenosnog < kol && (!vrstaPrenosnog.equalsIgnoreCase("M") || !Dodatak.hermes())){
                            SwingUtil.prikaziNeispravanUnos (this, "Nemate dovoljnu količinu na zalihama prenosnog skladista.");
                            SwingUtil.setFocusTo(txtKol,true);
                            return false;
                        }else if (kol<0 && Math.abs(kol) > zalihe && !Dodatak.jovanovic() && !Dodatak.mark_trade()){
                            // A negative PU quantity sends goods back, so the main warehouse must
                            // hold its size. For example, −4 against 3 is refused.
                            SwingUtil.prikaziNeispravanUnos (this, "Nemate dovoljnu količinu na zalihama glavnog skladišta.");
                            SwingUtil.setFocusTo(txtKol,true);
                            return false;
                        }
                    }
                    //~ Validate constraints -----------------------------------
                       if( aControl==txtFaktcen ){
                        txtFaktcen.selectAll();
                        return true;
                    } else if( aControl==txtIznFakt ){
                        // Invoice amount equals price times quantity, rounded to 2 decimals. For
                        // example, 2.5 × 3 = 7.5.
                        iznfakt = NumberUtil.round(faktcen * kol,2);
                        SystemOut.println("FI: "+iznfakt+" = "+faktcen+" * "+kol);
                        txtIznFakt.setText(String.valueOf(iznfakt));
                        txtIznFakt.selectAll();
                        return true;
                        //ako je fakturni mag ne provjeravaju se cijene
                    }else if ( !vrprom.equalsIgnoreCase("FR")){
                        // Articles marked "I" and the hospital setup may carry a zero invoice
                        // amount.
                        if (iznfakt == 0 &&!oznakaArtikla.equalsIgnoreCase("I")&&!opcijaBolnica) {
                            SwingUtil.prikaziNeispravanUnos (this, "Unesite fakturni iznos.");
                            SwingUtil.setFocusTo(txtIznFakt,true);
                            return false;
                        }
                        // Rebate-reduced invoice amount. It is the base for the cost shares and
                        // for VAT.
                        iznfaktr=iznfakt-iznrabat;
                        txtIznfaktr.setText(iznfaktr+"");
                        //KORIGOVANA FAKTURNA CIJENA
                        faktcenr=(iznfakt!=0?NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene):0);
                        txtFaktcenr.setText(faktcenr+"");                
                        // Purchase amount equals invoice minus rebate plus both costs plus excise
                        // and tax per piece. For example, 100 − 5 + 2 + 0 + 1.5×2 + 0 = 100.00.
                        nabavniIznos=NumberUtil.round(iznfakt-iznrabat+iznred+iznred1+NumberUtil.round(akciza*kol,2)+NumberUtil.round(taksa*kol,2),2);
                        txtIznd.setText(nabavniIznos+"");
                        // The colour compares against nabcen from before it is recomputed two
                        // lines down.
                        if (Dodatak.mark_trade()){
                            if (Procedure.pom_nabavna_cena!=nabcen)
                                txtNabcen.setBackground(Color.RED);
                            else
                                txtNabcen.setBackground(Procedure.boja_preduzeca);
                        }
                        // Unit purchase price equals amount over quantity. For example, 100.00 / 2
                        // = 50 at the chosen decimals.
                        nabcen=(nabavniIznos!=0?NumberUtil.round(nabavniIznos/kol,zaokruzivanje_cijene):0);                
                        txtNabcen.setText(nabcen+"");
                        // In this branch a foreign-currency line (odnos ≠ 0), TU and RP keep the
                        // typed invoice price. Otherwise it is derived from the amount.
                        if (Dodatak.pass()) {
                            if (odnos==0&&!vrprom.equalsIgnoreCase("TU")&&!vrprom.equalsIgnoreCase("RP")) {
                                faktcen=(iznfakt!=0?NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene):0);
                                txtFaktcen.setText(faktcen+"");
                            }
                        } else {
                            faktcen=(iznfakt!=0?NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene):0);
                            txtFaktcen.setText(faktcen+"");
                        }
                        // TU and RP in this branch take the invoice price as purchase price.
                        if (Dodatak.pass()&&(vrprom.equalsIgnoreCase("TU")||vrprom.equalsIgnoreCase("RP")))
                            nabcen=faktcen;
                    }
                    //~ Validate constraints -----------------------------------
                    if (opcijaDvaRabata) {
                        // The two rebates cascade. For example, of 200, 10% gives 20, then 5% of
                        // the remaining 180 gives 9.
                        if (aControl==txtDvaRabata) {
                            return true;
                        } else if (txtDvaRabata.getText().length() > 0 && !dva_rabata.equalsIgnoreCase("R")){
                            SwingUtil.prikaziNeispravanUnos(this, "Unesite R za rabat.");
                            SwingUtil.setFocusTo(txtDvaRabata, true);
                            return false;
                        }
                        else if( aControl == txtRabat1){
                            // A foreign-currency amount is converted with the rate each time this
                            // field is reached.
                            if (odnos!=0){
                                    iznfakt=NumberUtil.round(odnos*iznfakt,2);
                                    txtIznFakt.setText(iznfakt+"");
                                    txtIznFakt.selectAll();
                            }if (iznfakt!=0){
                                    faktcen=NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene);
                                    SystemOut.println("FC: "+faktcen+" = "+iznfakt+" / "+kol);
                                // A negative price means amount and quantity differ in sign. The
                                // price turns positive and the amount follows quantity. For
                                // example, −3 pieces at 30 becomes price 10 and amount −30.
                                if(faktcen<0){
                                    faktcen=-faktcen;
                                    txtFaktcen.setText(faktcen+"");
                                    iznfakt=NumberUtil.round(faktcen*kol,2);
                                    txtIznFakt.setText(iznfakt+"");
                                    txtIznFakt.selectAll();
                                    stari_iznrabat=0;                                    
                                }
                            }
                        SystemOut.println("txtRabat199 >>>");
                            return true;
                        } else if( aControl == txtIznosRabat1 ){
                            // First rebate equals reduced invoice amount times rabat1 %. The value
                            // is kept to detect a hand-edited amount.
                            iznos_rabat1 = NumberUtil.round(iznfaktr * rabat1 / 100,2);
                            stari_iznos_rabat1 = iznos_rabat1;    
                            txtIznosRabat1.setText(iznos_rabat1 + "");
                            SystemOut.println("txtIznosRabat1--- "+iznos_rabat1+iznfaktr);
                            return true;
                        } else if( aControl == txtRabat2 ){
                            SystemOut.println("txtIznosRabat2--- "+iznos_rabat1);
                            // A hand-edited first-rebate amount recomputes its percentage. For
                            // example, 25 of 200 gives 12.5.
                            if( iznfaktr != 0 && stari_iznos_rabat1 != iznos_rabat1){
                                rabat1 = NumberUtil.round(iznos_rabat1*100/iznfaktr,3);
                                txtRabat1.setText(rabat1 + "");
                            }
                            return true;
                        } else if( aControl == txtIznosRabat2 ){
                            // The second rebate applies to what remains after the first.
                            iznos_rabat2 = NumberUtil.round((iznfaktr - iznos_rabat1) * rabat2 / 100,2);
                            stari_iznos_rabat2 = iznos_rabat2;
                            txtIznosRabat2.setText(iznos_rabat2 + "");
                            return true;
                        } else if (dva_rabata.equalsIgnoreCase("R")&&(iznos_rabat1+iznos_rabat2) == 0){
                            // With "R" set, at least one rebate amount must be non-zero.
                            SwingUtil.setFocusTo(txtIznosRabat1, true);
                            return false;
                        }
                    }
                    // Same two-rebate steps for the variant where the rebate fields are never
                    // switched off.
                    if (Dodatak.siki()) {
                        if( aControl==txtRabat1){
                            if (odnos!=0){
                                    iznfakt=NumberUtil.round(odnos*iznfakt,2);
                                    txtIznFakt.setText(iznfakt+"");
                                    txtIznFakt.selectAll();
                            }if (iznfakt!=0){
                                    faktcen=NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene);
                                    SystemOut.println("FC: "+faktcen+" = "+iznfakt+" / "+kol);
                                if(faktcen<0){
                                    faktcen=-faktcen;
                                    txtFaktcen.setText(faktcen+"");
                                    iznfakt=NumberUtil.round(faktcen*kol,2);
                                    txtIznFakt.setText(iznfakt+"");
                                    txtIznFakt.selectAll();
                                    stari_iznrabat=0;                                    
                                }
                            }
                            return true;
                        } else if( aControl == txtIznosRabat1 ){
                            iznos_rabat1 = NumberUtil.round(iznfaktr * rabat1 / 100,2);
                            stari_iznos_rabat1 = iznos_rabat1;
                            txtIznosRabat1.setText(iznos_rabat1 + "");
                            SystemOut.println("txtIznosRabat1--- "+iznos_rabat1+iznfaktr);
                            return true;
                        } else if( aControl == txtRabat2 ){
                            SystemOut.println("txtIznosRabat2--- "+iznos_rabat1);
                            if( iznfaktr != 0 && stari_iznos_rabat1 != iznos_rabat1){
                                rabat1 = NumberUtil.round(iznos_rabat1*100/iznfaktr,3);
                                txtRabat1.setText(rabat1 + "");
                            }
                            return true;
                        } else if( aControl == txtIznosRabat2 ){
                            iznos_rabat2 = NumberUtil.round((iznfaktr - iznos_rabat1) * rabat2 / 100,2);
                            stari_iznos_rabat2 = iznos_rabat2;
                            txtIznosRabat2.setText(iznos_rabat2 + "");
                            return true;
                    }
                }
                    if (aControl==txtRabat){
                        // Same currency conversion and sign rule as in the two-rebate branch.
                        if( odnos!=0){
                            iznfakt=NumberUtil.round(odnos*iznfakt,2);
                            txtIznFakt.setText(iznfakt+"");
                            txtIznFakt.selectAll();
                        }
                        if (iznfakt!=0){
                            faktcen=NumberUtil.round(iznfakt/kol,zaokruzivanje_cijene);
                            SystemOut.println("FC: "+faktcen+" = "+iznfakt+" / "+kol);
                            if(faktcen<0){
                                faktcen=-faktcen;
                                txtFaktcen.setText(faktcen+"");
                                iznfakt=NumberUtil.round(faktcen*kol,2);
                                txtIznFakt.setText(iznfakt+"");
                                txtIznFakt.selectAll();
                                stari_iznrabat=0;                                    
                            }
                        }
                        return true;
                    } else if( rabat != 0 && !txtIznRabat.isFocusable()&&!opcijaDvaRabata&&!Dodatak.siki()) {
                        // A non-zero percentage opens the rebate amount and sends focus there with
                        // the last computed value. Returning false holds focus in place.
                        txtIznRabat.setFocusable(true);
                        txtIznRabat.setText(stari_iznrabat+"");
                        txtIznRabat.selectAll();
                        SwingUtil.setFocusTo(txtIznRabat, true);
                        return false;
                    } else if( rabat == 0) {
                        // No percentage means no amount to enter.
                        txtIznRabat.setFocusable(false);
                    }
                    if( aControl == txtIznRabat ){
                        SystemOut.println("RI >>>");
                        // Rebate amount equals invoice amount times rebate %. For example, 5% of
                        // 200 gives 10.
                        iznrabat =NumberUtil.round(iznfakt * rabat / 100,2);
                        SystemOut.println("RI: "+iznrabat+" = "+iznfakt+" * "+rabat+" / 100");
                        txtIznRabat.setText(String.valueOf(iznrabat));
                        txtIznRabat.selectAll();
                        stari_iznrabat = iznrabat;
                        return true;
                    }
                    if( aControl==txtOzn2){
                       // Two rebates are folded into the single rebate fields, so the item is
                       // stored with one total.
                       if (opcijaDvaRabata&& txtDvaRabata.getText().trim().equalsIgnoreCase("R")||Dodatak.siki()){
                            if( iznfaktr != 0 && stari_iznos_rabat2 != iznos_rabat2){
                                SystemOut.println("iznos_rabat1---1"+iznos_rabat1);
                                rabat2 = NumberUtil.round(iznos_rabat2 *100/(iznfaktr - iznos_rabat1),3);
                                txtRabat2.setText(rabat2 + "");
                            }
                            // For example, 20 + 9 gives 29 in total.
                            iznrabat=NumberUtil.round(iznos_rabat1 + iznos_rabat2,2);
                            stari_iznrabat=iznrabat;
                            txtIznRabat.setText(String.valueOf(iznrabat));
                                // Both rebates set gives the effective percentage: 29 of 200 is
                                // 14.5, not 15. With only one set, it is that one's value.
                                rabat=rabat1!=0&&rabat2!=0?NumberUtil.round(iznrabat * 100 / iznfakt, 2):rabat1+rabat2;
                            txtRabat.setText(rabat + "");    
                        }
                        SystemOut.println("ZT? >>> iud");
                        SystemOut.println("ZT?2 >>> stari_iznrabat"+stari_iznrabat);
                        SystemOut.println("ZT?3 >>> iznrabat"+iznrabat);           
                        // A hand-edited amount recomputes the percentage from it.
                        if (stari_iznrabat!=iznrabat){
                               rabat = NumberUtil.round(iznrabat * 100 / iznfakt, 2);
                               SystemOut.println("R%: "+rabat+" = 100 * "+iznrabat+" / "+iznfakt);
                            txtRabat.setText(rabat + "");
                        }
                        return true;   
                    }
                    // ozn2 may be empty or "T" only.
                    if (txtOzn2.getText().length() > 0 && !ozn2.equalsIgnoreCase("T")){
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite T za trošak.");
                        SwingUtil.setFocusTo(txtOzn2, true);
                        return false;
                    }
                    if( aControl == txtTrosmal ){
                        SystemOut.println("txtTrosmal >>>");
                        return true;
                    }
                    if( aControl == txtIznred ){
                        if (trosmal !=0){
                            // First cost share equals reduced invoice amount times trosmal %. For
                            // example, 2% of 200 gives 4.
                            iznred =NumberUtil.round(iznfaktr * trosmal / 100,2);
                            txtIznred.setText(iznred + "");
                        }
                        return true;
                    }
                    if( aControl == txtTrosmal1 ){
                        // A hand-edited first cost amount recomputes its percentage.
                        if (iznred != 0 && iznfaktr != 0){
                            SystemOut.println("trosmal---1"+trosmal);
                            trosmal = NumberUtil.round(iznred*100/iznfaktr,2);
                            txtTrosmal.setText(trosmal + "");
                            SystemOut.println("trosmal---2"+trosmal);
                        }
                        return true;
                    }
                    if( aControl == txtIznred1 ){
                        if (trosmal1!=0){
                            SystemOut.println("iznred1---1"+iznred1);
                            iznred1 = NumberUtil.round(iznfaktr * trosmal1 / 100,2);
                            txtIznred1.setText(iznred1 + "");
                            SystemOut.println("iznred1---1"+iznred1);
                        }
                        return true;
                    } else if (ozn2.equalsIgnoreCase("T") && iznred + iznred1 == 0) {
                        // Rows marked "T" must carry some cost.
                        SwingUtil.setFocusTo(txtTrosmal, true);
                        return false;
                    }
                    if (aControl==txtRazcen){
                        if (iznred1!=0&&iznfaktr!=0) {
                            trosmal1=NumberUtil.round(iznred1*100/iznfaktr,2);
                            txtTrosmal1.setText(trosmal1+"");
                        }
                        // Input VAT on the cost share. It is added to VAT on goods only for
                        // partners in VAT, outside PU. For example, 17% of 200 gives 34.
                        ulpdvtros=NumberUtil.round(pdv*iznred/100,2);
                        ulpdv=(komt_pdv&&!vrprom.equalsIgnoreCase("PU")?NumberUtil.round(pdv*(iznfaktr+NumberUtil.round(akciza*kol,2))/100,2):0.00);
                        txtPorezIznos.setText(NumberUtil.round((ulpdv+ulpdvtros),2)+"");
                        SystemOut.println("M% >>>");
                        return true ;
                    }
                    // Red means the margin exceeds the article's allowed margin plus zapremina.
                    // For example, 20 + 0 − 25 < 0.
                    if (ukalkmarza != 0)
                        txtSifranUkMarza.setBackground((NumberUtil.round(ukalkmarza+zapremina-razcen,2) < 0 ? Color.red : pozadina));
                    // A non-zero margin percentage opens its amount with nabavniIznos × razcen /
                    // 100 and forces focus there. For example, 25% of 100 gives 25.
                    if (razcen != 0 && !txtIznRazd.isFocusable()) {
                        txtIznRazd.setFocusable(true);
                        iznrazd = NumberUtil.round(nabavniIznos * razcen / 100,2);
                        txtIznRazd.setText(iznrazd + "");
                        txtIznRazd.selectAll();
                        SwingUtil.setFocusTo(txtIznRazd, true);
                        return false;
                    } else if( razcen == 0) {
                        txtIznRazd.setFocusable(false);
                    }
                    if( aControl == txtIznRazd ){
                        SystemOut.println("MI >>>iznrazd"+iznrazd);
                        iznrazd =NumberUtil.round(nabavniIznos * razcen / 100,2);
                        txtIznRazd.setText(iznrazd + "");
                        txtIznRazd.selectAll();
                        SystemOut.println("MI >>>iznrazd"+iznrazd);
                        return true;
                    }
                    if( aControl == txtMalcen) {
                        // The selling price restarts from pom_malcen each time the field is
                        // reached.
                        malcen=pom_malcen;
                        txtMalcen.setText(malcen+"");
                        boolean opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
                        // A fiscal till is assumed only for warehouses whose OZNAKA is "F" or
                        // empty. With the option on, the price decimals drop to 2 either way.
                        if (opcKasaFiskal)
                        {
                            dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov ("SIFRA", sifras);
                            CursorTableModel rs=readTab("skla");
                            String sklaOznaka= (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") :"");
                            if (!(sklaOznaka.equalsIgnoreCase("F")||sklaOznaka.equalsIgnoreCase("")))
                                opcKasaFiskal=false;
                            // This decimal count then holds for later calculations in this
                            // session.
                            zaokruzivanje_cijene=2;
                        }
                        if (Dodatak.cancar()&&vrprom.equalsIgnoreCase("PU")&&(malcen==0||zalihe==0))
                            malcen=prsProdcena;
                        // The price is recalculated when none was given, when a margin is set, or
                        // for average-price warehouses.
                        if (malcen == 0 || razcen != 0
                                || sklaProsjecno) {
                            SystemOut.println("PC >>>"+malcen);
                            SystemOut.println("PC nabavniIznos>>>"+nabavniIznos);
                            SystemOut.println("PC iznrazd>>>"+iznrazd);
                            SystemOut.println("PC pdv>>>"+pdv);
                            // True means the price excludes VAT: cost plus margin per piece.
                            // Otherwise VAT is added on top.
                            if (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")|| Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))||!Procedure.pdv_preduzeca) {
                                if(Opcije.verzija.equalsIgnoreCase("S"))
                                    malcen=NumberUtil.round((nabavniIznos+iznrazd)/kol,2);
                                else{
                                    malcen=NumberUtil.round((nabavniIznos+iznrazd)/kol,zaokruzivanje_cijene);
                                    if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("UL")) {
                                        maloprodajnaCijena=NumberUtil.round(malcen+(malcen*pdv/100),zaokruzivanje_cijene);
                                        txtMaloprodajnaCijena.setText(maloprodajnaCijena + "");
                                    }
                                }
                                txtMalcen.setText(malcen + "");
                                SystemOut.println("PC >>>v-"+malcen);
                           }else {
                                // For example, cost 100, margin 25, quantity 2 and 17% VAT give a
                                // unit of 62.5 plus 10.625 VAT, so 73.125 before rounding.
                                izpdv = NumberUtil.round(pdv * NumberUtil.round((nabavniIznos + iznrazd) / kol,3) / 100,3);
                                malcen = NumberUtil.round((nabavniIznos + iznrazd) / kol + izpdv,zaokruzivanje_cijene);
                                txtMalcen.setText(malcen + "");
                                if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("UL")) {
                                    maloprodajnaCijena=NumberUtil.round(malcen+(malcen*pdv/100),(opcKasaFiskal?2:3));
                                    txtMaloprodajnaCijena.setText(maloprodajnaCijena + "");
                                }
                                SystemOut.println("PC >>>m-"+malcen);
                                SystemOut.println("PC >>>m-nabavniIznos>>>"+nabavniIznos);
                                SystemOut.println("PC >>>m-iznrazd>>>"+iznrazd);
                                SystemOut.println("PC>>>m- pdv>>>"+pdv);
                            }
                        }
                        // A net price adds VAT on top. A gross price has it taken out. For
                        // example, 117 with 17% yields 17.
                        if (Procedure.pdv_preduzeca)
                            izpdv = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv * malcen / 100,2): NumberUtil.round(pdv * malcen / (100+pdv),2));
                        else
                            izpdv = 0;
                        // VAT is kept only for retail, transfer-to-retail and average-price
                        // warehouses, and zeroed otherwise.
                        if (sklaMaloprodaja||prenosnoMaloprodaja||sklaProsjecno); else izpdv = 0;
                        // The per-piece VAT is scaled to the whole row.
                        izpdv = NumberUtil.round(izpdv*kol,2);
                        txtPorezIznos.setText(izpdv + "");
                        txtMalcen.setText(malcen + "");
                        txtMalcen.selectAll();
                        return true;
                    } else if(!vrprom.equalsIgnoreCase("FR")&&malcen == 0&&!oznakaArtikla.equalsIgnoreCase("I")&&!opcijaBolnica) {
                        // FR, articles marked "I" and the hospital setup may have no selling
                        // price.
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajnu "+Nazivi.cijenu(false)+".");
                        SwingUtil.setFocusTo(txtMalcen,true);
                        return false;
                    }
                    //~ Validate constraints -----------------------------------
                    if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("UL")){
                        if( aControl == txtMaloprodajnaCijena) {
                            // The retail price shown is always recomputed from the price plus VAT.
                            maloprodajnaCijena=stara_MP;
                            boolean opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
                            maloprodajnaCijena=NumberUtil.round(malcen+(malcen*pdv/100),(opcKasaFiskal?2:3));
                            txtMaloprodajnaCijena.setText(maloprodajnaCijena + "");
                            return true;
                        }else
                            if (maloprodajnaCijena==0){
                                SwingUtil.prikaziNeispravanUnos(this, "Unesite maloprodajnu "+Nazivi.cijenu(false)+".");
                                SwingUtil.setFocusTo(txtMaloprodajnaCijena,true);
                                return false;
                            }
                    }
                    // A changed retail price feeds back into the price by taking VAT out. For
                    // example, 117 at 17% gives 100.
                    if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&maloprodajnaCijena!=0&&vrprom.equalsIgnoreCase("UL")&&stara_MP != maloprodajnaCijena){
                        // The VAT is taken out as pdv × price / (100 + pdv).
                        malcen=NumberUtil.round(maloprodajnaCijena-(pdv*maloprodajnaCijena/(100+pdv)),zaokruzivanje_cijene);
                        txtMalcen.setText(malcen + "");
                        SystemOut.println("nova2 "+stara_MP);
                        SystemOut.println("staraaa2 "+maloprodajnaCijena);
                    }
                    if( aControl == txtIznmald) {
                        // The amount defaults to quantity × price. Type "P" warehouses and
                        // robnomat show the purchase amount instead.
                        if (!Opcije.robnomat&&!vrstaSkladista.equalsIgnoreCase("P")){
                        stari_iznmald = NumberUtil.round(kol*malcen, 2);
                        txtIznmald.setText(stari_iznmald + "");
                    }else
                            txtIznmald.setText(nabavniIznos+"");
                        if (Procedure.pdv_preduzeca)
                            izpdv = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv * malcen / 100,2): NumberUtil.round(pdv * malcen / (100+pdv),2));
                        else
                            izpdv = 0;
                        if (sklaMaloprodaja||prenosnoMaloprodaja||sklaProsjecno); else {izpdv = 0; iznrazd = 0;}
                        izpdv = NumberUtil.round(izpdv*kol,2);
                        txtPorezIznos.setText(izpdv + "");
                        if (!Opcije.robnomat&&!vrstaSkladista.equalsIgnoreCase("P")){
                            // Margin equals selling amount minus purchase amount, less VAT when
                            // prices include it. For example, 117 − 80 − 17 gives 20.
                            iznrazd = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))?  NumberUtil.round(stari_iznmald - nabavniIznos, 2):NumberUtil.round(stari_iznmald - nabavniIznos-izpdv, 2));
                            txtIznRazd.setText(iznrazd + "");
                            txtIznRazd.setFocusable(true);
                        } else
                            iznrazd=0;
                        // Margin % = margin × 100 / purchase amount. For example, 20 of 80 gives
                        // 25.
                        if (iznrazd!=0) {
                            razcen = NumberUtil.round(iznrazd*100 / nabavniIznos,3);
                            txtRazcen.setText(razcen + "");
                        }
                        // FR carries no selling price.
                        if (vrprom.equalsIgnoreCase("FR")){
                            malcen=0;
                            txtMalcen.setText(malcen + "");
                        }
                        if(ukalkmarza != 0)
                            txtSifranUkMarza.setBackground((NumberUtil.round(ukalkmarza+zapremina-razcen,2) < 0 ? Color.red : pozadina));
                        if (Dodatak.siki()) {
                            if (katalog&&!vrstaSkladista.equalsIgnoreCase("P")&&(vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("UK")||vrprom.equalsIgnoreCase("PU"))) {
                                // A catalogue article with stock keeps its price in this variant.
                                if (malcen!=pom_malcen&&lager!=0){
                                    SwingUtil.prikaziNeispravanUnos(this, "Artikal je na katalogu, ne možete mijenjati cijenu!");
                                    SwingUtil.setFocusTo(txtMalcen);
                                    txtRazcen.setText("");txtIznRazd.setText("");
                                    txtMalcen.setText(pom_malcen+"");
                                    return false;
                                }
                            }
                        }
                        SystemOut.println("PI >>>");
                        // A price different from pom_malcen on a stocked article asks how to level
                        // the price.
                        if (Opcije.nivelacija&&!vrstaSkladista.equalsIgnoreCase("P")&&(vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("U1")||
                                (Opcija.ukljuceno(Opcija.MEDIKOFARM)&&vrprom.equalsIgnoreCase("KA")))&&malcen!=pom_malcen&&lager!=0) {
                            IzborNivelacijeDialog izborNivelacije=new IzborNivelacijeDialog(application.getMainFrame());
                            // Stores the negated result of execute(). One variant always forces it
                            // off.
                            nivelacijaKalkulacije=!izborNivelacije.execute();
                            if (Dodatak.medaljon())
                                nivelacijaKalkulacije=false;
                        }
                        SystemOut.println("nova2 "+stara_MP);
                        SystemOut.println("staraaa2 "+maloprodajnaCijena);
                        // UK always levels automatically when its price differs.
                        if (Opcije.nivelacija&&!vrstaSkladista.equalsIgnoreCase("P")&&vrprom.equalsIgnoreCase("UK")&&malcen!=pom_malcen) {
                            SwingUtil.prikaziObavjestenje(this, Nazivi.Cijena(false)+" je različita od "+Nazivi.cijene(false)+" u nomenklaturi.\nObaviće se automatska nivelacija kalkulacije.");
                            nivelacijaKalkulacije=true;
                        } else if (!Opcije.nivelacija&&!vrstaSkladista.equalsIgnoreCase("P")&&(vrprom.equalsIgnoreCase("UL")||vrprom.equalsIgnoreCase("PU")||vrprom.equalsIgnoreCase("U1"))&&malcen!=pom_malcen&&lager!=0) {
                            // Without levelling, changing a stocked article's price needs
                            // confirmation.
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da želite "+Nazivi.promjenu(false)+" "+Nazivi.cijene(false)+" "+"\"" + pom_malcen + " \" "+" na" + "\"" + malcen + " \"?");
                            if (!potvrda) {
                                SwingUtil.setFocusTo(txtBar,true);
                                return false;
                            }
                        }
                        // Exceeding the contracted remainder needs confirmation.
                        if (opcijaBolnica&&ugovornomen&&vrprom.equalsIgnoreCase("UL")
                                &&kol>preostaloKolicine){
                            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Količina je veća nego što je u ugovoru. \nDa li da nastaviti?");
                            if (!potvrda) {
                                SwingUtil.setFocusTo(txtKol,true);
                                return false;
                            }
                        }
                        //********--Provjerava se prodajna cijena i da li je isto kao na skladištu--********\\
                        if (Dodatak.eko()&&vrprom.equalsIgnoreCase("PU")&&vrsta_skla.equalsIgnoreCase("M")&&vrsta_skla_prs.equalsIgnoreCase("M")){
                            // Between two retail warehouses, a price differing from the transfer
                            // warehouse's needs confirmation.
                            double prodajnaCijenaPrenosnog;
                            dodajUslov("GODINA",Procedure.godina_preduzeca);
                            dodajUslov("SKLAID",prsid);
                            dodajUslov("NOMENID",nomenid);
                            CursorTableModel rs=readTab("cenovnik");
                            prodajnaCijenaPrenosnog =(!rs.isEmpty()?rs.getDoubleAtCol("PRODCENA"):0.00);
                            if (malcen!=prodajnaCijenaPrenosnog) {
                                 boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Cijena skladišta je različita od cijene "+prodajnaCijenaPrenosnog+" prenosnog skladišta!");
                                if (!potvrda) {
                                    SwingUtil.setFocusTo(txtBar,true);
                                    return false;
                                }
                            }
                        }                        
                        //~ Validate constraints -----------------------------------
                        txtIznmald.selectAll();
                     return true;
                    }
                    //~ Validate constraints -----------------------------------
                    else if(iznmald == 0&&!oznakaArtikla.equalsIgnoreCase("I")&&!opcijaBolnica){
                        // Articles marked "I" and the hospital setup may have a zero selling
                        // amount.
                        SwingUtil.prikaziNeispravanUnos(this, "Unesite prodajni iznos.");
                        SwingUtil.setFocusTo(txtIznmald,true);
                        return false;
                    } else if (stari_iznmald != iznmald ) {
                        // A hand-typed selling amount sets the unit price. Quantity 0 is divided
                        // as 1.
                        boolean opcKasaFiskal=Opcija.ukljuceno(Opcija.FISKALNA_KASA);
                        if (opcKasaFiskal)
                        {
                            dodajUslov ("SIFRAP", Procedure.sifra_preduzeca);
                            dodajUslov ("SIFRA", sifras);
                            CursorTableModel rs=readTab("skla");
                            String sklaOznaka= (!rs.isEmpty() ? rs.getStringAtCol("OZNAKA") :"");
                            if (!(sklaOznaka.equalsIgnoreCase("F")||sklaOznaka.equalsIgnoreCase("")))
                                opcKasaFiskal=false;
                        }
                        boolean opcKasaFiskalCarina=Opcija.ukljuceno(Opcija.KASA_FISKALNA_CARINA);
                        // Decimals come from the chosen price rounding here. Otherwise they are 3,
                        // or 2 for a fiscal till without the customs option.
                        if (Dodatak.pass())
                            malcen=NumberUtil.round(iznmald/(kol==0?1:kol),zaokruzivanje_cijene);
                        else {
                            // For example, 146.25 over 2 gives 73.125 with 3 decimals.
                            malcen=NumberUtil.round(iznmald/(kol==0?1:kol),(opcKasaFiskalCarina?3:(opcKasaFiskal?2:3)));
                            if ((Dodatak.medaljon()||Dodatak.tdi_autodijelovi())&&vrprom.equalsIgnoreCase("UL")) {
                                maloprodajnaCijena=NumberUtil.round(malcen+(malcen*pdv/100),(opcKasaFiskal?2:3));
                                txtMaloprodajnaCijena.setText(maloprodajnaCijena + "");
                            }
                        }
                        txtMalcen.setText(malcen + "");
                    }
                    SystemOut.println("procenat marže unos>>>"+razcen);
                    SystemOut.println("izpdv unos>>>"+izpdv);
                    SystemOut.println("iznmald unos>>>"+iznmald);
                    SystemOut.println("nabavniIznos unos>>>"+nabavniIznos);
                    // VAT is taken from the row's selling amount the same way as from the unit
                    // price above.
                    if (Procedure.pdv_preduzeca)
                        izpdv = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))? NumberUtil.round(pdv * iznmald / 100,2): NumberUtil.round(pdv * iznmald / (100+pdv),2));
                    else
                        izpdv = 0;
                    if (sklaMaloprodaja||prenosnoMaloprodaja||sklaProsjecno); else izpdv = 0;
                    txtPorezIznos.setText(izpdv + "");
                    // Same margin rule as at txtIznmald, now from the stored selling amount.
                    iznrazd = (!sklaMaloprodaja&&(!vrsta_skla_prs.equalsIgnoreCase("M")||Opcije.pu_nabcen||(opcija_pu_nabcen_mm&&vrsta_skla.equalsIgnoreCase(vrsta_skla_prs)))?  NumberUtil.round(iznmald - nabavniIznos,2):NumberUtil.round(iznmald -nabavniIznos-izpdv,2));
                    txtIznRazd.setText(iznrazd + "");
                    txtIznRazd.setFocusable(true);
                    // Percentage of the purchase amount, to 3 decimals.
                    razcen = NumberUtil.round(iznrazd*100 / nabavniIznos,3);
                    txtRazcen.setText(razcen + "");
                    SystemOut.println("iznos marže unos>>>"+iznrazd);
                    SystemOut.println("procenat marže unos>>>"+razcen);
                    SystemOut.println("izpdv unos>>>"+izpdv);
                    SystemOut.println("stepenasta - aControl>>>"+aControl);
                    // Retail pharmacy warehouses may not sell below cost.
                    if (Opcije.apoteka&&vrsta_skla.equalsIgnoreCase("M")&&iznrazd<0) {
                        SwingUtil.prikaziNeispravanUnos(this, "Neispravna marža!");
                        SwingUtil.setFocusTo(txtMalcen,true);
                        return false;
                    }
                    return true;
                }
            }
        }
        // Reached only when the date ban above blocked a UL or PD document. Every other path
        // returns earlier.
        SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na poreski period!");
        SwingUtil.setFocusTo(txtDpo,true);
        return false;
    }

}

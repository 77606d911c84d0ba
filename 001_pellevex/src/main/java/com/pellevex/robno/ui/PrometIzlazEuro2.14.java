package com.pellevex.robno.ui;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.CitanjaPoTab2Listener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SaxRead;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.registri.IzvAnalitickaPoKomitentimaIKontima;
import com.pellevex.osnova.registri.PromIzlOpis;
import com.pellevex.osnova.registri.PromIzlOpis1;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.xml.sax.SAXException;

/**
 * Entry frame for a document header and its lines. The fields mirror the header and the current
 * line and are what podesiSaldo and printPressed work from.
 */
public class PrometIzlazEuro2 extends PrometFrame
{
    private int sifras = 0;
    private String vrprom = "";
    private String entitet = "";
    private int dok = 0;
    private Date dpo = null;
    private Date dpor = null;
    private String racun = "";

    private int sifrak = 0;
    private int poslovna = 0;
    private int rbr = 0;
    private int sifran = 0;
    private String bar = "";
    private double zalihe = 0;
    private double kol = 0;
    private int prs = 0;
    
    private double saldovrednost = 0 ;
    private double saldomarza = 0 ;
    private double saldorabat = 0;
    private double saldopdv = 0;
    private double saldoosnovica = 0;
    private double zaplacanje = 0;

    private int vozilo = 0;
    private int sklaid = 0;
    
    private int prsid = 0;
    private int prometid = 0;
    private int komtid = 0;
    private int nomenid = 0;
    private int poslovnaid = 0;

    private int godina = 0;
    
    /**
     * When false the margin total is shown empty.
     */
    private boolean menadzment = true;

    private JTextField txtSifrasNatpis = null;
    private JTextField txtSifrasVrsta = null;
    private JTextField txtDok = null;
    private JTextField txtDpo = null;
    private JTextField txtRacun = null;

    private JTextField txtSifrakNatpis = null;

    private JTextField txtPoslovna = null;
    private JTextField txtPoslovnaNatpis = null;

    private JTextField txtIznosrab = null;
    private JTextField txtRbr = null;
    private JTextField txtSifranNatpis = null;
    private JTextField txtVarijante = null;
    private JTextField txtKol = null;
    private JTextField txtMalcen = null;
    private JTextField txtAvRabat = null;
    private JTextField txtAkcRabat = null;
    private JTextField txtRabvel = null;
    private JTextField txtProdcena = null;
    private JTextField txtSaldovrednost = null;
    private JTextField txtSaldomarza = null;
    private JTextField txtSaldorabat = null;
    private JTextField txtSaldopdv = null;
    private JTextField txtSaldoosnovica = null;
    private JTextField txtZaplacanje = null;

    private JTextField txtBar = null;
    private JTextField txtRadiFokusa  = null;
    private JTextField txtPakovanje  = null;

    private JButton btnRabat;

    private DBTableModel mdlSpisak;
    
    /**
     * Set from the header's STAMPANO flag before a fiscal print.
     */
    boolean stampano = false;
    
    boolean opcija_trigma=false;
    
    
    @Override
    public void podesiSaldo() {
        Map<String,Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{"SALDO", "RABAT", "AKC_RABAT", "PDV", "MARZA"});
        saldovrednost = NumberUtil.round(saldaKolona.get("SALDO"),2);
        saldorabat = NumberUtil.round(saldaKolona.get("RABAT"),2);
        saldopdv = NumberUtil.round(saldaKolona.get("PDV"),2);
        saldomarza = NumberUtil.round(saldaKolona.get("MARZA"),2);
        
        // Under opcija_trigma the rabat button is shown only for ovlascenje 1 or 4.
        if (opcija_trigma && ! (Procedure.ovlascenje==1 || Procedure.ovlascenje==4) ) {
            btnRabat.setVisible(false);
        } else {
            btnRabat.setVisible(true);
        }
        
        // For store types M and Q the totals include PDV, so it is taken out first; for example
        // 121.00 with 21.00 PDV leaves 100.00.
        if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
            saldovrednost = NumberUtil.round(saldovrednost - saldopdv,2);
        }
        
        // With 100.00 and 10.00 rabat the base is 90.00 and the amount to pay 111.00.
        saldoosnovica = NumberUtil.round(saldovrednost - saldorabat,2);
        zaplacanje = NumberUtil.round(saldoosnovica + saldopdv,2);
        
        // A negative margin turns the field red even when the margin text is hidden.
        txtSaldomarza.setBackground((saldomarza < 0 ? Color.red : pozadina ));
        txtSaldomarza.setText(""+(menadzment?saldomarza:""));
        
        txtSaldovrednost.setText(""+saldovrednost);
        txtSaldorabat.setText(""+saldorabat);
        txtSaldopdv.setText(""+saldopdv);
        txtSaldoosnovica.setText(""+saldoosnovica);
        txtZaplacanje.setText(""+zaplacanje);
        // Under robnomat the pay field shows the base and PDV is zeroed, while zaplacanje keeps
        // base plus PDV.
        if (Opcije.robnomat) {
            txtZaplacanje.setText(""+saldoosnovica);
            saldopdv = 0;
            txtSaldopdv.setText(""+saldopdv);
        }
        // The parent is called last, after all totals and fields are set.
        super.podesiSaldo();
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport)
    {
        // Copies the screen into the fields first, so every check below uses what is typed now.
        saEkrana();
        // For IZ and PK documents in a locked tax period, editing the description, the rabat and
        // the line numbers is refused unless the IZMJENA_DOKUMENATA option is on.
        if (((this.vrprom.equalsIgnoreCase("IZ")) || (this.vrprom.equalsIgnoreCase("PK"))) && (Procedure.zabranaDatuma(this.dpo)) && (!Opcija.ukljuceno(Opcija.IZMJENA_DOKUMENATA)) && 
                ((aName.equalsIgnoreCase("Opis")) || (aName.equalsIgnoreCase("Rabat upis")) || (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false)))))
        {
            SwingUtil.prikaziNeispravanUnos(this, "Dokument nije u poreskom periodu!");
            SwingUtil.setFocusTo(this.txtDok, true);
            return;
        }
        if ((aName.equalsIgnoreCase("IT -> IK")) && (this.vrprom.equalsIgnoreCase("IT")))
        {
            ArrayList<Object> params = new ArrayList();
            params.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add("IK");
            params.add(dok);
            // The new IK's racun holds this document's number, so a match means this IT has
            // already been turned into a calculation.
            String sql = "SELECT skla.SIFRA,promet.DOK FROM promet " 
                + " left outer join skla on promet.sklaid=skla.id "
                + " WHERE skla.sifrap = ? " + (Opcije.viseGodina?" and promet.godina=? ":"")
                + "  and vrprom = ? and racun = ?";
            
            CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);
            // Only one IK may be made from an IT.
            if (!kontrola.isEmpty())
            {
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađena int. kalkulacija na skladištu " + kontrola.getIntAtCol("SIFRA") + " dokument " + kontrola.getIntAtCol("DOK"));
                SwingUtil.setFocusTo(this.txtRacun, true);
                return;
            }
            // The values must follow the placeholder order of the where clause below: SKLAID only
            // when neither opcija_trigma nor Dodatak.pass() holds, then GODINA when years are
            // kept, then VRPROM.
            ArrayList<Object> paramsDok = new ArrayList();

            if (!(opcija_trigma || Dodatak.pass()) ) {
                paramsDok.add(sklaid);
            }
            
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("IK");
 
            // Under opcija_trigma or Dodatak.pass() the next IK number is counted over all
            // warehouses; otherwise only within this warehouse.
            int dok_ik = PrviSlobodanBrojListener.pronadji(0, null, "PROMET", "DOK", " where " + (
                    (opcija_trigma || Dodatak.pass())?" ":" SKLAID=? AND ") + ( Opcije.viseGodina?" GODINA=? AND ":"")+
                   "  VRPROM=? "
                     , paramsDok, "DOK");
            
            // racun holds the target warehouse code here; text that is not a number gives 0, and
            // if no warehouse is found the action stops without a message.
            int pom_skla = NumberUtil.strToIntDef(racun, 0);
            int pom_sklaid = 0;
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", pom_skla);
            CursorTableModel rs = readTab("skla");
            if(rs.isEmpty())
                return;
            pom_sklaid = rs.getIntAtCol("ID");

            KnjizenjeInterneKalkulacije frame = new KnjizenjeInterneKalkulacije(this.application, pom_sklaid, this.sklaid, dok_ik, this.dok, this.dpo, dok + "");
            this.application.showFrame(frame);

            // Reloads this document after the calculation frame is opened.
            onShow();
        }
        if ((aName.equalsIgnoreCase("Lager -> IZ")) && (this.vrprom.equalsIgnoreCase("IZ"))) {
            ArrayList<Object> params = new ArrayList();
            params.add(Procedure.sifra_preduzeca);
            if (Opcije.viseGodina) {
                params.add(godina);
            }
            params.add("IZ");
            params.add(dok);
            String sql = "SELECT skla.SIFRA,promet.DOK FROM promet " 
                + " left outer join skla on promet.sklaid=skla.id "
                + " WHERE skla.sifrap = ? " + (Opcije.viseGodina ? " and promet.godina=? " : "")
                + "  and vrprom = ? and dok = ?";
            CursorTableModel kontrola = DataCollector.vratiKursorZa(sql, params);
            // Only goes on when no IZ with this number exists in any warehouse of the company for
            // the year.
            if (!kontrola.isEmpty()) {
                SwingUtil.prikaziNeispravanUnos(this, "Već postoji izrađen racun na skladištu " + kontrola.getIntAtCol("SIFRA") + " dokument " + kontrola.getIntAtCol("DOK"));
                SwingUtil.setFocusTo(this.txtRacun, true);
                return;
            }
            
            ArrayList<Object> paramsL = new ArrayList();
            paramsL.add(sklaid);
            if (Opcije.viseGodina) {
                paramsL.add(godina);
            }
 
            // Free quantity is received minus issued minus reserved; for example 10 in, 3 out and
            // 2 reserved gives 5. Only rows with a positive free quantity are returned, ordered by
            // FAB_BROJ, which sets the line order.
            String sqlLager = "SELECT L.NOMENID,N.SIFRA,(L.KOLUL-L.KOLIZ-L.KOLREZ)KOL "
                    + " from lager L "
                    + " left outer join nomen N on L.NOMENID=N.ID "
                    + " WHERE L.SKLAID=? " + (Opcije.viseGodina ? "AND L.GODINA=? " : "")
                    + "AND L.KOLUL>L.KOLIZ+L.KOLREZ ORDER BY N.FAB_BROJ ";
            
            CursorTableModel rsLager = DataCollector.vratiKursorZa(sqlLager, paramsL);
            
            if (rsLager.isEmpty())
                return ;
            
            // each item in stock becomes one line of the document
            for(int i=0;i<rsLager.getRowCount();i++) {
                
                // Lines are numbered from 1 in query order, whatever line numbers the document
                // already has.
                rbr = i + 1;
                txtRbr.setText(""+rbr);
                // The listeners are fired in the same order as a user moving through the fields,
                // so each line is read and checked before its values are set; sifran is cleared so
                // the item is found by its code.
                ProveraUnosaListener.odreagujZa(this.txtBar);
                CitanjaPoRbrListener.odreagujZa(this.txtBar);
                bar = rsLager.getStringAtCol(i, "SIFRA");
                sifran = 0;
                txtBar.setText(bar);
                CitanjaPoTab2Listener.odreagujZa(this.txtVarijante);
                ProveraUnosaListener.odreagujZa(this.txtVarijante);
                
                ProveraUnosaListener.odreagujZa(txtKol);
                kol = rsLager.getDoubleAtCol(i, "KOL");

                txtKol.setText(kol+"");
                
                 // Lines whose quantity is not above zero are not written.
                 if (kol > 0) {
                    ProveraUnosaListener.odreagujZa(this.txtMalcen);
                    ProveraUnosaListener.odreagujZa(this.txtAkcRabat);
                    ProveraUnosaListener.odreagujZa(this.txtRabvel);
                    ProveraUnosaListener.odreagujZa(this.txtIznosrab);
                    ProveraUnosaListener.odreagujZa(txtProdcena);
                    ProveraUnosaListener.odreagujZa(this.txtRadiFokusa);
                    upis();
                    onShow();
                }
            }

            SwingUtil.setFocusTo(this.txtRbr, false);
            // Focus and the success step run once after all lines are written.
            posleUspeleAkcije();

            return;
        }
        // Both queries take the same five values in this order: warehouse, year, document type,
        // document number, prsid.
        if ((Dodatak.piramida()) && (aName.equalsIgnoreCase("Export Trace") && Procedure.sifra_preduzeca==1))  {
            ArrayList<Object> params = new ArrayList();
            params.add(sklaid);
            params.add(godina);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            String sql = "SELECT promets.rbr,nomen.sifra sifran,promets.kol,(promets.iznmald-promets.iznosrab)iznos "
                    + " from promet "
                    + " left outer join promets on promet.id=promets.prometid "
                    + " left outer join nomen on promets.nomenid=nomen.id "
                    + " WHERE promet.sklaid=? and promet.godina=? and promet.vrprom=? "
                    + "and promet.dok=? and promet.prsid=? order by 1 ";
            String sql1 = "SELECT putnik.sifra putnik,putnik.naziv putnik_naz,komt.sifra sifrak,trim(left(komt.naziv,50)) komt_naz,komt.identbroj,mesto.naziv mjesto,komt.adresa,komt.tel,"
                  +   "   promet.dok,promet.dpo,promet.dpor,sum(ROUND(promets.kol*nomen.zapremina,4))zapremina,sum(ROUND(promets.kol*nomen.tezina,4))tezina,sum(iznmald-iznosrab)iznos,"
                  +   "  coalesce(poslovna.sifra,0) poslovna,left(coalesce(poslovna.adresa,komt.naziv),100) poslovna_naz,coalesce(m.naziv,mesto.naziv) mjestopos,promet.vozilo "
                  +   " from promet "
                  +   " left outer join promets on promet.id=promets.prometid "
                  +   " left outer join nomen on promets.nomenid=nomen.id "
                  +   " left outer join komt on promet.komtid=komt.id "
                  +   " left outer join poslovna on promet.poslovnaid=poslovna.id "
                  +   " left outer join putnik on komt.putnik=putnik.sifra "
                  +   " left outer join mesto on komt.mesto=mesto.sifra "
                  +   " left outer join mesto m on poslovna.mesto=m.sifra "
                  +   " WHERE promet.sklaid=? and promet.godina=? and promet.vrprom=? "
                  +   "and promet.dok=? and promet.prsid=?";
            CursorTableModel c_racun = DataCollector.vratiKursorZa(sql, params);
            if (!c_racun.isEmpty()) {
                if (vrprom.equalsIgnoreCase("IZ")) {
                    if (sifras == 1 ) {
                        // For warehouse 1 the key is the year, then "01", then the document
                        // number; for document 15 it is the year followed by "0115".
                        String idw = godina+"01"+dok;
                        dodajUslov("Id", idw);
                        // rows are written only when the document is not exported yet
                        boolean resultMSSQL = !readTab("ErpExpRacun", "MSSQL").isEmpty();
                        if (!resultMSSQL) {
                            // Id is set again for the insert after the read above used it.
                            dodajUslov("Id", idw);
                            dodajUpis("Godina", godina);
                            dodajUpis("Skladiste", sifras);
                            dodajUpis("Broj", dok);
                            dodajUpis("Datum", dpor);
                            dodajUpis("Komitent", sifrak);
                            dodajUpis("Poslovna", poslovna);
                            dodajUpis("Vozilo", vozilo);
                            dodajUpis("ChangeType", "I");
                            insertTab("ErpExpRacun", resultMSSQL, "MSSQL");

                            for(int i=0;i<c_racun.getRowCount();i++) {

                                dodajUslov("Id", idw);
                                dodajUslov("RBr", c_racun.getIntAtCol(i, "rbr"));
                                dodajUpis("Artikal",c_racun.getIntAtCol(i, "sifran"));
                                dodajUpis("Kolicina", c_racun.getDoubleAtCol(i, "kol"));
                                dodajUpis("Iznos",c_racun.getDoubleAtCol(i, "iznos"));
                                dodajUpis("ChangeType", "I");
                                insertTab("ErpExpRacunStavka", resultMSSQL, "MSSQL");
                            }
                        }
                    }
                    // The warehouse code is padded to two digits; warehouse 7, document 15 gives
                    // the year followed by "0715".
                    String idw = godina+TextUtil.padLeft(sifras+"", 2, "0")+dok;
                    dodajUslov("BrojOtpremnice", idw);
                    boolean resultMSSQL = !readTab("MapiranjeInterfejsNalozi", "MSSQL1").isEmpty();
                    if (!resultMSSQL) {
                        CursorTableModel c_racun1 = DataCollector.vratiKursorZa(sql1, params);
                        dodajUslov("BrojOtpremnice", idw);
                        dodajUpis("Komercijalista",c_racun1.getIntAtCol("putnik") );
                        dodajUpis("KomercijalistaIme",c_racun1.getStringAtCol("putnik_naz"));
                        dodajUpis("KomercijalistaPrezime"," ");
                        dodajUpis("Kupac",c_racun1.getStringAtCol("komt_naz"));
                        dodajUpis("KupacPIB",c_racun1.getStringAtCol("identbroj"));
                        dodajUpis("KupacGrad",c_racun1.getStringAtCol("mjesto"));
                        dodajUpis("KupacPostanskiBroj",0 );
                        dodajUpis("KupacAdresa",c_racun1.getStringAtCol("adresa"));
                        // Formatting and parsing back drops the time part, so both pickup bounds
                        // hold today's date only.
                        Date datumw = Util.strToDate(Util.formatDate(new Date()));
                        dodajUpis("TerminPreuzimanjaOd", datumw);
                        dodajUpis("TerminPreuzimanjaDo", datumw);
                        dodajUpis("TerminIsporukeOd", c_racun1.getDateAtCol("dpo"));
                        dodajUpis("Zapremina", c_racun1.getDoubleAtCol("zapremina"));
                        dodajUpis("Tezina", c_racun1.getDoubleAtCol("tezina"));
                        dodajUpis("BrojPaleta",0 );
                        dodajUpis("PrimalacObjekatID",c_racun1.getStringAtCol("sifrak")+"-"+c_racun1.getStringAtCol("poslovna"));
                        // The name is cut to 50 characters for the recipient name and to 100 for
                        // the address.
                        dodajUpis("PrimalacNaziv",c_racun1.getStringAtCol("poslovna_naz").trim().length()>50?c_racun1.getStringAtCol("poslovna_naz").substring(0, 50):c_racun1.getStringAtCol("poslovna_naz").trim());
                        dodajUpis("PrimalacSifraZemlje","SRB" );
                        dodajUpis("PrimalacMesto",c_racun1.getStringAtCol("mjestopos"));
                        dodajUpis("PrimalacPostanskiBroj",0 );
                        dodajUpis("PrimalacAdresa",c_racun1.getStringAtCol("poslovna_naz").trim().length()>100?c_racun1.getStringAtCol("poslovna_naz").substring(0, 100):c_racun1.getStringAtCol("poslovna_naz").trim());
                        dodajUpis("PrimalacKontakt"," ");
                        dodajUpis("PrimalacTelefon",c_racun1.getStringAtCol("tel"));
                        dodajUpis("PovracajDokumentacije",0 );
                        dodajUpis("Napomena"," ");
                        dodajUpis("Datum",c_racun1.getDateAtCol("dpo"));
                        dodajUpis("VrednostRobe",c_racun1.getStringAtCol("iznos") );
                        dodajUpis("KupacObjekatID",sifrak );
                        dodajUpis("DCOtpremeID", sifras);
                        insertTab("MapiranjeInterfejsNalozi", resultMSSQL, "MSSQL1");
                    } 
                }
                // Internal issues go to their own tables with the padded key.
                if (!c_racun.isEmpty()&&vrprom.equalsIgnoreCase("IT")) {   
                    String idw = godina+TextUtil.padLeft(sifras+"", 2, "0")+dok;
                    dodajUslov("Id", idw);
                    boolean resultMSSQL = !readTab("ErpExpInterniIzlaz", "MSSQL").isEmpty();
                    if (!resultMSSQL) {
                        dodajUslov("Id", idw);
                        dodajUpis("Godina", godina);
                        dodajUpis("Skladiste", sifras);
                        dodajUpis("Broj", dok);
                        dodajUpis("Datum", dpor);
                        dodajUpis("Komitent", sifrak);
                        dodajUpis("Poslovna", poslovna);
                        dodajUpis("Vozilo", vozilo);
                        dodajUpis("ChangeType", "I");
                        insertTab("ErpExpInterniIzlaz", resultMSSQL, "MSSQL");
                        
                        for(int i=0;i<c_racun.getRowCount();i++) {

                            dodajUslov("Id", idw);
                            dodajUslov("RBr", c_racun.getIntAtCol(i, "rbr"));
                            dodajUpis("Artikal",c_racun.getIntAtCol(i, "sifran"));
                            dodajUpis("Kolicina", c_racun.getDoubleAtCol(i, "kol"));
                            dodajUpis("Iznos",c_racun.getDoubleAtCol(i, "iznos"));
                            dodajUpis("ChangeType", "I");
                            insertTab("ErpExpInterniIzlazStavka", resultMSSQL, "MSSQL");
                        }
                    }
                }
            }
                
            // This message is shown even when the document has no lines and nothing was written.
            SwingUtil.prikaziInformaciju(this, "Završen export podataka!");
            SwingUtil.setFocusTo(this.txtDok, true);
        }
        if ( aName.equalsIgnoreCase("Export") || aName.equalsIgnoreCase("Zab. prenos MP") ) {
            ArrayList<Object> params = new ArrayList();
            params.add(sklaid);
            params.add(vrprom);
            params.add(dok);
            params.add(prsid);
            // GR documents are refused before anything is read or marked when the
            // Dodatak.milojevic() check holds.
            if (Dodatak.milojevic() && vrprom.equalsIgnoreCase("GR")) {
                SwingUtil.prikaziNeispravanUnos(this, "GR nije moguće exportovati!");
                return;
            }
            CursorTableModel rs_provjera = DataCollector.vratiKursorZa("SELECT RAZMENA FROM promet WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);
            // A non-empty RAZMENA means the document was already marked; when the dialog check
            // returns false nothing is marked again, and in the mode that shows the transfer-ban
            // prompt the mark is reset to a blank.
            if(!rs_provjera.getStringAtCol("RAZMENA").equals("") && 
                !SwingUtil.izmjenaPotvrdjenaNe(this, Dodatak.hermes()?"Želite zabraniti prenos u MP!":"Želite ponovo exportovati dokument?")) {

                if (Dodatak.hermes())
                    DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = ' ' WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);

                return;
            }

            // The export only sets the RAZMENA mark on the header; 'N' in the transfer-ban mode,
            // 'P' otherwise.
            boolean result = DataDoCode.izvrsiKod("UPDATE promet SET RAZMENA = "+(Dodatak.hermes()?"'N'":"'P'")+" WHERE SKLAID = ? AND VRPROM = ? AND DOK = ? AND PRSID = ?", params);  
            if(result)
                SwingUtil.prikaziInformaciju(this, Dodatak.hermes()?"Zabranjen prenos u MP!":"Završen export podataka!");
            else
                SwingUtil.prikaziNeispravanUnos(this, "Desila se greška prilikom export podataka!");
            return;
        }
        
        if (aName.equalsIgnoreCase("Istorija")) {

            // Both a customer and an item are needed; when both are missing both messages are
            // shown.
            if (sifran != 0 && sifrak != 0)
                this.application.showFrame(new IzlazIstorija(this.application, sklaid, sifras, txtSifrasNatpis.getText().trim(), 
                        txtSifrasVrsta.getText().trim(), komtid, sifrak, 
                        txtSifrakNatpis.getText().trim(), nomenid, sifran, txtSifranNatpis.getText().trim()));
            else {                
                if (sifrak == 0)
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite kupca!");
                if (sifran == 0)
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
            }

            return;
        }

        if (aName.equalsIgnoreCase("Analitika komitenta")) {
            this.application.showFrame(new IzvAnalitickaPoKomitentimaIKontima(this.application, godina, sifrak));
            return;
        }
        if ((this.slogPronadjen) && (aName.equalsIgnoreCase("Pregled kalkulacija"))) {
            this.application.showFrame(new IzvjestajListaPrethodnihKalkulacija(this.application, this.tblSpisak, "promet"));
            return;
        }
        
        if (aName.equalsIgnoreCase("Kartica")) {
            if (sifran != 0) {
                if (Dodatak.falcon())
                    this.application.showFrame(new IzvjestajPrometKarticaArtiklaFalcon(this.application, sifras, godina, sifran, sifran));
                else
                    this.application.showFrame(new IzvjestajPrometKarticaArtikla(this.application, sifras, godina, sifran, sifran));
            } else
                SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
            return;
        }

        if (aName.equalsIgnoreCase("Zalihe")) {
            this.application.showFrame(new IzvjestajZalihePoSkladistima(this.application, godina, sifran, sifran));
            return;
        }
        if (aName.equalsIgnoreCase("Artikal za kupca")) {
            if (sifran != 0 && sifrak != 0)
                this.application.showFrame(new IzvjestajPrometPoKomitIArtiklima(this.application, sifras, godina, sifrak, sifran, vrprom));
            else {
                if (sifrak == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite kupca!");
                }
                if (sifran == 0) {
                    SwingUtil.prikaziNeispravanUnos(this, "Izaberite artikal!");
                }
            }
            return;
        }
        if (aName.equalsIgnoreCase("Promet kupca")) {
            this.application.showFrame(new IzvjestajPrometPoKomitIArtiklima(this.application, sifras, godina, sifrak, 0, vrprom));
            return;
        }
        if (aName.equalsIgnoreCase("Dis")) {

            File fileIzvod;

  
            // The file path is fixed; without the file or when it is empty nothing is done.
            fileIzvod = new File("c:/DIS/DIS.xml");
            
            Vector<String> kolonez = new Vector();
            kolonez.add("brPor");
            kolonez.add("datPor");
            kolonez.add("glnBrojIstMesta");
            
            CursorTableModel ctm_zaglavljeDis = new CursorTableModel(kolonez);
            
            Vector<String> kolones = new Vector();
            kolones.add("RBr");
            kolones.add("sifArtDob");
            kolones.add("barkod");
            kolones.add("nazArt");
            kolones.add("SifJMDD");
            kolones.add("kol");
            
            CursorTableModel ctm_stavkeDis = new CursorTableModel(kolones);
            
            if ((fileIzvod.exists())&&(fileIzvod.length()>0)) {

                try {
                    
                    SystemOut.println("imal sta");
                    new SaxRead(fileIzvod, ctm_zaglavljeDis, "zaglavlje");
                    new SaxRead(fileIzvod, ctm_stavkeDis, "Stavka");
                    
                } catch (SAXException e) {
                    // After a parse error processing still goes on with whatever rows were read;
                    // it stops below only if no items were read.
                    SwingUtil.prikaziObavjestenje(this, "Prijem nije završen, pokušajte ponovo!");
                    e.printStackTrace();
                }
                if (ctm_stavkeDis.getRowCount()==0) {
                    SwingUtil.prikaziObavjestenje(this, "Prijem nije završen!");
                    return;
                }
                
                // The invoice number from the file header becomes this document's racun.
                racun = ctm_zaglavljeDis.getStringAtCol("brPor");
                String pos_identbroj = ctm_zaglavljeDis.getStringAtCol("glnBrojIstMesta");
                
                dodajUslov("KOMTID", komtid);
                dodajUslov("IDENTBROJ", pos_identbroj);
                // The business unit is matched by customer and the location number from the file
                // header; when none is found both codes become 0 and the name is cleared.
                CursorTableModel rs1 = readTab("poslovna");
                poslovnaid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
                poslovna = !rs1.isEmpty() ? rs1.getIntAtCol("SIFRA") : 0;
                txtPoslovnaNatpis.setText(!rs1.isEmpty() ? rs1.getStringAtCol("NAZIV") : "");
                txtPoslovna.setText(!rs1.isEmpty() ? rs1.getStringAtCol("SIFRA") : "");

                txtRacun.setText(racun);
                for (int i=0;i<ctm_stavkeDis.getRowCount();i++) {
                    rbr = ctm_stavkeDis.getIntAtCol(i, "RBr");
                    
                    SystemOut.println("DIS "+rbr+" "+ctm_stavkeDis.getStringAtCol(i, "sifArtDob"));
                    
                    txtRbr.setText(""+rbr);
                    ProveraUnosaListener.odreagujZa(this.txtBar);
                    CitanjaPoRbrListener.odreagujZa(this.txtBar);
                    bar = ctm_stavkeDis.getStringAtCol(i, "barkod");
                    sifran = 0;
                    txtBar.setText(bar);
                    CitanjaPoTab2Listener.odreagujZa(this.txtPakovanje);
                    ProveraUnosaListener.odreagujZa(this.txtPakovanje);
                    
                    ProveraUnosaListener.odreagujZa(txtKol);
                    kol = ctm_stavkeDis.getDoubleAtCol(i, "kol");
                    // The quantity is capped at the current zalihe value; for example 12 ordered
                    // with 8 on stock gives 8, and a result of zero or less skips the line.
                    if (kol>zalihe)
                        kol=zalihe;
                    txtKol.setText(kol+"");
                    if (kol > 0) {
                        ProveraUnosaListener.odreagujZa(this.txtMalcen);
                        ProveraUnosaListener.odreagujZa(this.txtRabvel);
                        ProveraUnosaListener.odreagujZa(this.txtAkcRabat);
                        ProveraUnosaListener.odreagujZa(this.txtAvRabat);
                        ProveraUnosaListener.odreagujZa(this.txtIznosrab);
                        ProveraUnosaListener.odreagujZa(txtProdcena);
                        ProveraUnosaListener.odreagujZa(this.txtRadiFokusa);
                        upis();
                        onShow();
                    }
                }
                SwingUtil.setFocusTo(this.txtRbr, false);
                posleUspeleAkcije();
            }
        }
        
        if (aName.equalsIgnoreCase("Pregled dugovanja")) {
            this.application.showFrame(new IzlazDospelo(this.application, sklaid, sifras, txtSifrasNatpis.getText().trim(), 
                    txtSifrasVrsta.getText().trim(), komtid, sifrak, 
                    txtSifrakNatpis.getText().trim(), godina, dpo));
            return;
        }
        
        if (aName.equalsIgnoreCase("NBS")) {
            // A customer must be chosen before its identification number can be looked up.
            if(komtid == 0) {
                SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru KOMITENTA.");
                return;
            }
            dodajUslov("ID", komtid);
            CursorTableModel rsKomt = readTab("komt");
            String identbroj = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("IDENTBROJ") : "";
            // This local entitet hides the field of the same name, which keeps its value.
            String entitet = !rsKomt.isEmpty() ? rsKomt.getStringAtCol("ENTITET") : "";
            // The browser lookup runs only for customers with entity SRB and a non-empty
            // identification number; otherwise the method goes on to the later checks.
            if (aName.equalsIgnoreCase("NBS") && identbroj.trim().length() > 0 && entitet.equalsIgnoreCase("SRB")) {
                try 
                {
                    // Failures to open the browser are only printed, with no message to the user.
                    Desktop.getDesktop().browse(new URI("http://pib-servis.example/nbs/?pib=" + URLEncoder.encode(identbroj.trim(), "UTF-8")));
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }
                catch (URISyntaxException e) 
                {
                    e.printStackTrace();
                }
                return;
            }
        }
        
        if (aReport.equalsIgnoreCase("fiskalni"))
        {
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina)
                dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", vrprom);
            dodajUslov("PRSID", prsid);
            dodajUslov("DOK", dok);
            CursorTableModel rs = findCol("promet", "STAMPANO");
            // A missing header is treated as not printed.
            stampano = !rs.isEmpty() ? rs.getBoolEunAtCol("STAMPANO") : false;
            if (stampano)
            {
                boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Dokument \"" + dok + "\" je VEĆ OD\u0160TAMPAN, da li ste sigurni da želite ponovo da ga \u0161tampate?");
                if (!potvrda)
                {
                    // Declining a reprint clears the loaded document and shows 0.0 to pay.
                    slogPronadjen = false;
                    onShow();
                    podesiSaldo();
                    txtZaplacanje.setText("0.0");
                    SwingUtil.setFocusTo(txtDok, true);
                    return;
                }
            }
            stampaPos(true);
            return;
        }
        if (aName.equalsIgnoreCase("Rbr " + Nazivi.izmjena(false)))
        {
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "DA LI STE SIGURNI DA ŽELITE " + Nazivi.PROMJENE(false) + " REDNIH BROJEVA?");
            if (!potvrda)
            {
                SwingUtil.setFocusTo(txtRbr, true);
                return;
            }
            else
            {
                ArrayList<Object> params = new ArrayList();
                params.add(prometid);
                String sql = "select RBR from promets where PROMETID=? order by RBR ";
                CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);

                for (int i = 0; i < rs.getRowCount(); i++)
                {
                    ArrayList<Object> paramsUpdate = new ArrayList();
                    paramsUpdate.add(prometid);
                    paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                    // Rows are renumbered in ascending RBR order, each matched by its old number,
                    // so a row never takes a number still held by a row not yet visited; for
                    // example 2, 5, 9 become 1, 2, 3.
                    IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?" , paramsUpdate);
                }

                // PU documents carry a paired PI document.
                if(vrprom.equalsIgnoreCase("PU")) {
                    dodajUslov("SKLAID", sklaid);
                    if (Opcije.viseGodina)
                        dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", "PI");
                    dodajUslov("DOK", dok);
                    dodajUslov("PRSID", prsid);
                    rs = findCol("promet", "ID");
                    boolean result = !rs.isEmpty();
                    int prometid1=result?rs.getIntAtCol("ID"):0;
                    // The PI document with the same number is renumbered the same way; when none
                    // is found the lines are looked up under PROMETID 0.
                    dodajUslov("PROMETID", prometid1);
                    rs = readTab("promets");
                    for (int i = 0; i < rs.getRowCount(); i++)
                    {
                        ArrayList<Object> paramsUpdate = new ArrayList();
                        paramsUpdate.add(prometid1);
                        paramsUpdate.add(rs.getIntAtCol(i, "RBR"));
                        IzmjenaPoljaZaDokument.izmjeniPolje(i + 1, "PROMETS", "RBR", " where PROMETID=? AND RBR=?" , paramsUpdate);
                    }
                }
                
                onShow();
                podesiSaldo();
            }
        }
        
        if (aName.equalsIgnoreCase("Opis")){
		if(Dodatak.piramida()) {
                    PromIzlOpis1 form = new PromIzlOpis1(this.application, prometid);
                    this.application.showFrame(form);
		} else {
                    PromIzlOpis form = new PromIzlOpis(this.application, prometid);
                    this.application.showFrame(form);
		}
        }
	if (aName.equalsIgnoreCase("Rabat upis")){
            // The current line number and document keys are handed over so the form edits this
            // document's lines.
            Rabat_upis form = new Rabat_upis(this.application, " PROMETS ", sifras, vrprom, rbr, dok, prs, prometid, this.txtRbr, txtDpo);
            this.application.showFrame(form);
        }
    }

    
}

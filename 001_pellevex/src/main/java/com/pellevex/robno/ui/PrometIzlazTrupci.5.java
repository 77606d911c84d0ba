package com.pellevex.robno.ui;

import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberUtil;
import com.pellevex.basetools.util.Util;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.util.Date;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Outgoing movement form. The header is in PROMET, keyed by warehouse, change type and document.
 * The items are in PROMETS, keyed by PROMETID and RBR. Conditions are added again before every
 * table call.
 */
public class PrometIzlazTrupci extends PrometFrame {

    private int sifraSkladista = 0;
    private int skladisteId = 0;
    private String vrstaPromjene;
    private int dokument = 0;
    private Date datumFakt = null,  stari_datumFakt = null;
    private Date datumValuta = null,  stari_datumValuta = null ;
    private Date datumIsporuke = null,  stari_datumIsporuke = null ;
    private int daniZaValutu = 0;
    private String racun = "",   stari_racun = "";
    private int sifraKomitenta = 0,   stara_sifraKomitenta = 0;
    private int komitentId  = 0;
    private int sifraPoslovnaJedinica = 0,   stara_sifraPoslovnaJedinica = 0;
    private int poslovnaJedinicaId = 0;
    private int sifraVozila = 0,   stara_sifraVozila = 0;
    private double uplataAvans = 0,  stara_uplataAvans = 0;
    private boolean pdvDN = false;
    private String pdvDodatak = "",   stari_pdvDodatak = "";
    private int redniBrojStavke = 0;
    private double kolicina = 0;
    private double nomenklaturnaCijena = 0;
    private double nomenklaturnaCijenaCjenovnik = 0;
    private double nabavnaCijena = 0 ;
    private double akcRabatProcenat = 0;
    private double ukupniRabatProcenat = 0;
    private double rabatProcenat = 0;
    private double redovanRabatProcenat = 0;
    private double rabatVrijednost = 0;
    private double prodajnaCijena = 0;
    private double prodajniIznos = 0;
    private int prometId = 0;
    private int nomenId = 0;
    private int porezId = 0;
    private double porezProcenat = 0;
    private double porezVrijednost = 0;
    private double nabavniIznos = 0;
    private double rucVrijednost = 0;
    private double porezM = 0;
    private int godina = 0;
    private int prsId = 0;
    boolean opcijaAkcijskiRabat = false;
    boolean trupac = false;
    boolean daska = false;
    private String nomenProizvod = "";
    private double zalihe = 0;
    private String barKod = "",   koloBroj = "";
    private int redniKoloBroj = 0;
    private double brojKomada = 0;
    private double duzina = 0;
    private double precnik = 0;
    private double sirina = 0;
    private double debljina = 0;
    
    private JTextField txtSifraSkladista;
    private JTextField txtSkladisteVrsta;
    private JTextField txtVrstaPromjene;
    private JTextField txtDokument;
    private JTextField txtDatumFakt;
    private JTextField txtDatumIsporuke;
    private JTextField txtDatumValuta;
    private JTextField txtDaniZaValutu;
    private JTextField txtRacun;
    private JTextField txtSifraKomitenta;
    private JTextField txtSifraPoslovneJedinice;
    private JTextField txtVozilo;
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
    private JTextField txtNabavnaCijena;
    // tab2 text field za LOG
    private JLabel lblKolobroj;
    private JLabel lblBrojKomada;
    private JLabel lblDuzina;
    private JLabel lblPrecnik;
    private JLabel lblSirina;
    private JLabel lblDebljina;
    private JTextField txtKolobroj;
    private JTextField txtRedniKoloBroj;
    private JTextField txtBrojKomada;
    private JTextField txtDuzina;
    private JTextField txtPrecnik;
    private JTextField txtSirina;
    private JTextField txtDebljina;

    private DBTableModel mdlSpisak;

    public void naEkranTab2() {
        // za dasku se zalihe i cijene ne prepisuju na ekran
        if (!daska)
       {
           txtZalihe.setText(zalihe + "");
            txtNomenklaturnaCijena.setText(nomenklaturnaCijenaCjenovnik + "");
            txtNabavnaCijena.setText(nabavnaCijena + "");
       }
         
             // For a P warehouse the price typed on screen replaces the price list price. This
             // also runs for boards, which skip the block above.
             if(txtSkladisteVrsta.getText().trim().equals("P")) {
                 txtNomenklaturnaCijena.setText(nomenklaturnaCijena+ "");
                 txtNabavnaCijena.setText(nabavnaCijena + "");
             }
        
    }

    @Override
    public void saEkrana() {
        sifraSkladista = NumberUtil.strToIntDef(txtSifraSkladista.getText().trim(), 0);
        vrstaPromjene = txtVrstaPromjene.getText().trim();
        dokument = NumberUtil.strToIntDef(txtDokument.getText().trim(), 0);
        datumFakt = Util.strToDate(txtDatumFakt.getText().trim());
        datumIsporuke = Util.strToDate(txtDatumIsporuke.getText().trim());
        datumValuta = Util.strToDate(txtDatumValuta.getText().trim());
        racun = txtRacun.getText().trim();
        sifraKomitenta = NumberUtil.strToIntDef(txtSifraKomitenta.getText().trim(), 0);
        sifraPoslovnaJedinica = NumberUtil.strToIntDef(txtSifraPoslovneJedinice.getText().trim(), 0);
        sifraVozila = NumberUtil.strToIntDef(txtVozilo.getText().trim(),0);
        uplataAvans = NumberUtil.strToDoubleDef(txtAvans.getText().trim(),0);
        // Only an exact "D", untrimmed and case-sensitive, turns VAT on.
        pdvDN = "D".equals(txtPdvDN.getText());


        redniBrojStavke = NumberUtil.strToIntDef(txtRedniBrojStavke.getText().trim(), 0);
        // An empty article code becomes "0" so the lookup by code still gets a value.
        barKod = txtSifraArtikla.getText().trim().length() > 0 ? txtSifraArtikla.getText().trim() : "0";
        kolicina = NumberUtil.strToDoubleDef(txtKolicina.getText().trim(),0);
        nomenklaturnaCijena = NumberUtil.strToDoubleDef(txtNomenklaturnaCijena.getText().trim(), 0);
        // citaj po tipu rabata
        akcRabatProcenat = NumberUtil.strToDoubleDef(txtAkcijskiRabat.getText().trim(),0);
        // The percent field feeds either the regular discount or the plain discount, depending on
        // the option. The variable not chosen keeps its earlier value.
        if(opcijaAkcijskiRabat)
            redovanRabatProcenat = NumberUtil.strToDoubleDef(txtRabatProcenat.getText().trim(),0);
        else
            rabatProcenat = NumberUtil.strToDoubleDef(txtRabatProcenat.getText().trim(),0);
        rabatVrijednost = NumberUtil.strToDoubleDef(txtRabatVrijednost.getText().trim(),0);
        prodajnaCijena = NumberUtil.strToDoubleDef(txtProdajnaCijena.getText().trim(),0);
        prodajniIznos = NumberUtil.strToDoubleDef(txtProdajniIznos.getText().trim(),0);
                //Ovde ide ako je trupac ili daska       
         koloBroj = txtKolobroj.getText().trim();
         redniKoloBroj =  NumberUtil.strToIntDef(txtRedniKoloBroj.getText().trim(), 0);
         brojKomada =  NumberUtil.strToDoubleDef(txtBrojKomada.getText().trim(),0);
         duzina =  NumberUtil.strToDoubleDef(txtDuzina.getText().trim(),0);
         precnik =  NumberUtil.strToDoubleDef(txtPrecnik.getText().trim(),0);
         sirina =  NumberUtil.strToDoubleDef(txtSirina.getText().trim(),0);
         debljina =  NumberUtil.strToDoubleDef(txtDebljina.getText().trim(),0);
        
    }

    public void naEkran() {

         // The key fields are rewritten only when an item was found. Otherwise the typed key
         // stays.
         if (stavkaPronadjena) {
                txtSifraSkladista.setText(String.valueOf(sifraSkladista));
                txtVrstaPromjene.setText(vrstaPromjene);
                txtDokument.setText(String.valueOf(dokument));
        }

        // For a new document the dates default to today and the other header fields are cleared.
        // VAT is always reset to "D".
        txtDatumFakt.setText(slogPronadjen?Util.formatDate(datumFakt):Util.formatDate(new Date()));
        txtDaniZaValutu.setText(slogPronadjen?daniZaValutu+"":"");
        txtDatumValuta.setText(slogPronadjen?Util.formatDate(datumValuta):Util.formatDate(new Date()));
        txtDatumIsporuke.setText(slogPronadjen?Util.formatDate(datumIsporuke) : Util.formatDate(new Date()));
        txtRacun.setText(slogPronadjen?racun:"");
        txtSifraKomitenta.setText(slogPronadjen?sifraKomitenta+"":"");
        txtSifraPoslovneJedinice.setText(slogPronadjen?sifraPoslovnaJedinica+"":"");
        txtVozilo.setText(slogPronadjen?sifraVozila+"":"");
        txtAvans.setText(slogPronadjen?uplataAvans+"":"");
        txtPdvDN.setText("D");
        txtPdvDodatak.setText(slogPronadjen?pdvDodatak:"");

        onShow();

        // The listeners refresh the names shown for the partner and vehicle codes just filled in.
        NazivPoKljucuListener.odreagujZa(txtSifraKomitenta);
        NazivPoKljucuListener.odreagujZa(txtVozilo);
    }

    @Override
    public boolean citanje () 
    {
        // The key of the document to read comes from the screen, so the screen is read first.
        saEkrana();

        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);

        CursorTableModel rsSlogPronadjen = readTab("PROMET");
        slogPronadjen = !rsSlogPronadjen.isEmpty();

        // The stari_ copies keep the values as loaded, next to the working values that the screen
        // changes.
        stari_datumFakt = datumFakt = slogPronadjen ? rsSlogPronadjen.getDateAtCol("DPO") : null;
        stari_datumValuta = datumValuta = slogPronadjen ? rsSlogPronadjen.getDateAtCol("VALUTA") : null;
        stari_datumIsporuke = datumIsporuke = slogPronadjen ? rsSlogPronadjen.getDateAtCol("DPOR") : null;
        // When no header is found racun becomes null, not "".
        stari_racun = racun = slogPronadjen ? rsSlogPronadjen.getStringAtCol("RACUN") : null;
        komitentId = slogPronadjen ? rsSlogPronadjen.getIntAtCol("KOMTID") : 0;
        poslovnaJedinicaId = slogPronadjen ? rsSlogPronadjen.getIntAtCol("POSLOVNAID") : 0;
        stara_sifraVozila = sifraVozila = slogPronadjen ? rsSlogPronadjen.getIntAtCol("VOZILO") : 0;
        stara_uplataAvans = uplataAvans= slogPronadjen ? rsSlogPronadjen.getDoubleAtCol("AVANS") : 0;
        stari_pdvDodatak = pdvDodatak = slogPronadjen ? rsSlogPronadjen.getStringAtCol("PDV_DOD"):"";
        prometId = slogPronadjen ? rsSlogPronadjen.getIntAtCol("ID") : 0;

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("ID", komitentId);

        CursorTableModel rsSifKomt = readTab("KOMT");
        // With no header komitentId is 0, so the partner code normally ends up 0.
        stara_sifraKomitenta = sifraKomitenta = !rsSifKomt.isEmpty() ? rsSifKomt.getIntAtCol("SIFRA") : 0;

          dodajUslov("ID", poslovnaJedinicaId);

        CursorTableModel rsSifPosJed = readTab("POSLOVNA");
        stara_sifraPoslovnaJedinica = sifraPoslovnaJedinica = !rsSifPosJed.isEmpty() ? rsSifPosJed.getIntAtCol("SIFRA") : 0;

        onShow();
        podesiSaldo();

        return slogPronadjen;
    }

    public boolean upis () 
    {
        
         SystemOut.println("TTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTTT "+komitentId);
        
            // The typed unit code is turned into its ID before the header is written. An unknown
            // code gives ID 0.
            dodajUslov("SIFRA", sifraPoslovnaJedinica);

        CursorTableModel rsPoslovna = readTab("POSLOVNA");
        poslovnaJedinicaId = !rsPoslovna.isEmpty() ? rsPoslovna.getIntAtCol("ID") : 0;
              
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);

        dodajUpis("DPO", datumFakt);
        dodajUpis("VALUTA", datumValuta);
        dodajUpis("DPOR", datumIsporuke);
        dodajUpis("RACUN", racun);
        dodajUpis("KOMTID", komitentId);
        dodajUpis("POSLOVNAID", poslovnaJedinicaId);
        dodajUpis("VOZILO", sifraVozila);
        dodajUpis("AVANS", uplataAvans);
        dodajUpis("PDV_DOD", pdvDodatak);
      

        // The header is written first and the items hang off its ID. If this insert fails, no item
        // is written and the method returns false.
        boolean rsPromet = insertTab("PROMET");
        if(!rsPromet) return false;

        // nadjiNomId
        nomenId = Procedure.nadjiNomenId(barKod);
        // nadjise PROMET_ID na osnovu DOK
        dodajUslov("SKLAID", skladisteId);
        dodajUslov("VRPROM", vrstaPromjene);
        dodajUslov("DOK", dokument);
        CursorTableModel rsPrometID = readTab("PROMET");
        boolean pro = !rsPrometID.isEmpty();
        prometId = pro ? rsPrometID.getIntAtCol("ID") : 0;

        dodajUslov("PROMETID", prometId);
        dodajUslov("RBR", redniBrojStavke);
        dodajUpis("NOMENID", nomenId);
        dodajUpis("KOL", kolicina);

        dodajUpis("MALCEN", nomenklaturnaCijena);
        
        // With promotional discounts RABVEL takes the total discount, otherwise the plain one.
        // REDRABAT and AKC_RABAT are written either way.
        if(opcijaAkcijskiRabat)
             dodajUpis("RABVEL", ukupniRabatProcenat);
        else
             dodajUpis("RABVEL", rabatProcenat);
        dodajUpis("REDRABAT", redovanRabatProcenat);
        dodajUpis("AKC_RABAT", akcRabatProcenat);
        dodajUpis("IZNOSRAB", rabatVrijednost);
        dodajUpis("PDV", porezProcenat);
      
         // The amount is rounded to 2 decimals, e.g. 3.3333 x 3 = 9.9999 -> 10.00.
         dodajUpis("IZNMALD", NumberUtil.round(nomenklaturnaCijena*kolicina,2));
            
        // The storage type decides the tax and margin. For V the tax value goes in as is and the
        // margin is sales minus purchase amount. For M and P the tax is porezM rounded and the
        // margin also subtracts the tax, e.g. 120 - 80 - 20 = 20 where V would give 40. For any
        // other type IZPDV is not written and IZNRAZD keeps the previous rucVrijednost.
        if (txtSkladisteVrsta.getText ().trim ().equalsIgnoreCase ("V"))
        {
            dodajUpis("IZPDV", porezVrijednost);
           rucVrijednost = prodajniIznos-nabavniIznos;
        }
        if(txtSkladisteVrsta.getText ().trim ().equalsIgnoreCase ("M"))
            {
            dodajUpis("IZPDV", NumberUtil.round(porezM, 2));
            rucVrijednost = prodajniIznos-nabavniIznos-porezVrijednost;
        }
                if(txtSkladisteVrsta.getText ().trim ().equalsIgnoreCase ("P"))
            {
            dodajUpis("IZPDV", NumberUtil.round(porezM, 2));
            rucVrijednost = prodajniIznos-nabavniIznos-porezVrijednost;
        }
        dodajUpis("IZNRAZD", rucVrijednost);

        dodajUpis("IZND", NumberUtil.round(nabavnaCijena*kolicina,2));
        dodajUpis("NABCEN", nabavnaCijena);
        dodajUpis("FAKTCEN", nabavnaCijena);
        dodajUpis("IZNFAKT", nabavniIznos);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);
        dodajUpis("POREZID", porezId);

                 // Log number fields are written only for logs and the dimension fields only for
                 // boards.
                 if(trupac)
         {
             dodajUpis("KOLOBROJ", koloBroj);
             dodajUpis("RBRKOLOB", redniKoloBroj);
         }
         if(daska)
         {
              dodajUpis("BRKOM", brojKomada);
              dodajUpis("DUZINA", duzina);
              dodajUpis("SIRINA", sirina);
              dodajUpis("DEBLJINA", debljina);
         }

        boolean res1 = insertTab("PROMETS");

        // automatska nivelacija kad se cijena razlikuje od prodajne
        if (Opcije.ni_izlaz)
        {
              if(txtSkladisteVrsta.getText().trim().equalsIgnoreCase("P")); // za skladiste P nema nivelacije
              else if(nomenklaturnaCijena != Procedure.pom_prodajna_cena) // Ako cijene ne odgovaraju
              {
                if(!nomenProizvod.equalsIgnoreCase("U"))
                  {
                          automatskaNivelacija();
                  }
           }
        }
        onShow();

        return res1;
    }

    public boolean brisanje() 
    {
        // broj NI dokumenta vezanog za ovaj promet
       int NI_dok = 0;
       // NI_DOK is read from the header before anything is deleted. It stays 0 when the option is
       // off or the header has no NI document, and then no NI item is touched.
       if (Opcije.ni_izlaz)
       {
            dodajUslov("ID", prometId);
            CursorTableModel rs1 = findCol("promet", "NI_DOK");
            NI_dok = !rs1.isEmpty() ? rs1.getIntAtCol("NI_DOK") : 0;
       }
        boolean result1 = false;
        // Stock control in mode "B" must pass before anything is written or deleted. On failure
        // focus goes back to the item fields and the method returns false.
        result1 = Procedure.lagerKontrola(this, skladisteId, godina,0, nomenId, vrstaPromjene, kolicina, nomenklaturnaCijena, NumberUtil.round(nomenklaturnaCijena*kolicina,2), "B");
        if (!result1)
        {
            SwingUtil.setFocusTo(txtRedniBrojStavke, true);
            SwingUtil.setFocusTo(txtSifraArtikla, true);
            return false;
        }
        
       // prije brisanja stavka se upisuje sa SIFKOR javnog korisnika
        dodajUslov("PROMETID", prometId);
        dodajUslov("RBR", redniBrojStavke);
        // Before deletion the item is rewritten with the public user's code (see comment above).
        dodajUpis("SIFKOR", Procedure.kor_javna);
 
        insertTab("promets");
        
        dodajUslov("PROMETID", prometId);
        dodajUslov("RBR", redniBrojStavke);
        boolean res = deleteTab("PROMETS");
        // The linked NI item is found by the NI header (same warehouse, year only with viseGodina,
        // DOK taken from the outgoing header, prsId) and by the same RBR as the item being
        // deleted. So both items must share the item number.
        if (Opcije.ni_izlaz && NI_dok != 0)
        {
            dodajUslov("SKLAID", skladisteId);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", NI_dok);
            dodajUslov("PRSID", prsId);
            CursorTableModel rs = readTab ("promet");

            int promIdNi = ! rs.isEmpty () ? rs.getIntAtCol ("ID") : 0;
            if (promIdNi != 0)
            {
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", redniBrojStavke);
                dodajUpis("SIFKOR", Procedure.kor_javna);

                 insertTab("promets");
                dodajUslov("PROMETID", promIdNi);
                dodajUslov("RBR", redniBrojStavke);
                deleteTab("promets");
            }
        }
        // When the last item is gone the whole document is removed. The method returns only the
        // result of deleting the outgoing item, not of the NI item.
        if(mdlSpisak.getRowCount()== 0) brisanjeDok();
        
       podesiSaldo();
        return res;
    }
    
     @Override
     public void deletePressed(Component aControl)
    {
        // The item is reread first so the confirmation shows the stored item number. Nothing is
        // deleted if it is missing or the user declines.
        citanjeStavke();
        if(!stavkaPronadjena) return;
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this,"Stavka \"" + redniBrojStavke +"\"");
        if(!potvrda) return;
        super.deletePressed(aControl);
    }


      private void trupciRedSetUnvisible()

      {
        lblKolobroj.setVisible(false);
        lblBrojKomada.setVisible(false);
        lblDuzina.setVisible(false);
        lblPrecnik.setVisible(false);

        lblSirina.setVisible(false);
        lblDebljina.setVisible(false);

        txtKolobroj.setVisible(false);
        txtRedniKoloBroj.setVisible(false);
        txtBrojKomada.setVisible(false);
        txtDuzina.setVisible(false);

        txtPrecnik.setVisible(false);
        txtSirina.setVisible(false);
        txtDebljina.setVisible(false);
      }
      /**
       * Logs edit log number, length and diameter, while pieces, width and thickness are only
       * shown. Boards edit pieces, length, width and thickness. If both flags are set the board
       * block runs last and wins. If neither is set, visibility is left as it was.
       */
      private void trupciRedSetVisible( )

      {
        if (trupac){
            lblKolobroj.setVisible(true);
            lblBrojKomada.setVisible(true);
            lblDuzina.setVisible(true);
            lblPrecnik.setVisible(true);

            lblSirina.setVisible(true);
            lblDebljina.setVisible(true);

            
            txtKolobroj.setVisible(true);
            txtKolobroj.setEnabled(true);
            txtKolobroj.setOpaque(true);

            
            txtRedniKoloBroj.setVisible(true);
            
            txtBrojKomada.setVisible(true);
            txtBrojKomada.setEnabled(false);
            txtBrojKomada.setOpaque(false);
          
            txtDuzina.setVisible(true);
            txtDuzina.setEnabled(true);
            txtDuzina.setOpaque(true);

            txtPrecnik.setVisible(true);
            txtPrecnik.setEnabled(true);
            txtPrecnik.setOpaque(true);

            txtSirina.setVisible(true);
            txtSirina.setEnabled(false);
            txtSirina.setOpaque(false);

            txtDebljina.setVisible(true);
            txtDebljina.setEnabled(false);
            txtDebljina.setOpaque(false);
        }
        if(daska)
        {
            lblKolobroj.setVisible(true);
            lblBrojKomada.setVisible(true);
            lblDuzina.setVisible(true);
            lblPrecnik.setVisible(true);

            lblSirina.setVisible(true);
            lblDebljina.setVisible(true);

            
            txtKolobroj.setVisible(true);
            txtKolobroj.setEnabled(false);
            txtKolobroj.setOpaque(false);

            
            txtRedniKoloBroj.setVisible(true);
            
            txtBrojKomada.setVisible(true);
            txtBrojKomada.setEnabled(true); // za dasku se unosi broj komada
            txtBrojKomada.setOpaque(true);
          
            txtDuzina.setVisible(true);
            txtDuzina.setEnabled(true);
            txtDuzina.setOpaque(true);

            txtPrecnik.setVisible(true);
            txtPrecnik.setEnabled(false);
            txtPrecnik.setOpaque(false);

            txtSirina.setVisible(true);
            txtSirina.setEnabled(true);
            txtSirina.setOpaque(true);

            txtDebljina.setVisible(true);
            txtDebljina.setEnabled(true);
            txtDebljina.setOpaque(true);
        }
    }

}

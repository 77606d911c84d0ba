package com.pellevex.robno.ui;

import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Date;
import javax.swing.JTextField;

public class PrometKasa extends PrometFrame {

   private String TABELA;
   
    private String vrsta_skla = "";
    private String g_r = "";
    private String izlaz_kasa = "";
    private int dok = 0;
    private Date datum_kasa = null;
    private int sifrak = 0;
    private int rbr = 0;
    private double kol = 0;
    private double malcen = 0;
    private double pdv = 0;
    private String sifpor = "";
    private int sklaid = 0;
    private int prsid = 0;
    private int prometid = 0;
    private int nomenid = 0;
    private double ukSaldo = 0;
    private int godina = 0;
    private int sifraKupac=0;    //KUPAC_ID
    double kasaKupacKredit = 0;

    private boolean stampano_dok = false;
    private JTextField txtG_r;
    private JTextField txtRbr;
    private JTextField txtNI_Dok;
    
    
    //BRISANJE STAVKE
    @Override
    public void deletePressed(final Component aControl) {


        // A printed document cannot be changed through the cash register unless the user has
        // authorization level 4 in either authorization field.
        if (stampano_dok && (Procedure.ovlascenje != 4&&Procedure.kor_ovlascenje1 != 4)) {
            SwingUtil.prikaziNeispravanUnos(this, new StringBuilder().append("Dokument \"")
                    .append(dok)
                    .append("\" je već odštampan, pa nije moguće ni ")
                    .append(Nazivi.mijenjati(false))
                    .append(" taj dokument kroz kasu!")
                    .toString());
            SwingUtil.setFocusTo(txtRbr, true);
            return;
        }

        // Loads the item at the current RBR. If none is found, nothing is deleted and no
        // confirmation is shown.
        citanjeStavke();
        if (!stavkaPronadjena) {
            return;
        }

        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, new StringBuilder().append("Stavka \"").append(rbr).append("\"").toString());
        if (!potvrda) {
            return;
        }

        super.deletePressed(aControl);
    }

    /**
     * Metoda za automatsku nivelaciju
     */
    protected boolean automatskaNivelacija() {
        // Procedure.cenaNomen puts the item's current selling price in
        // Procedure.pom_prodajna_cena, which is read on the next line.
        Procedure.cenaNomen(nomenid, sklaid, godina, vrsta_skla); //PronadjiStaruCenu
        double ni_stara = Procedure.pom_prodajna_cena;
        // There is nothing to level when the price is unchanged or the quantity is zero. Returning
        // true lets the caller carry on.
        if (malcen == ni_stara || kol == 0) {
            return true;
        }

        // Example: malcen 12.50, old price 10.00, kol 4 gives a difference of 2.50 per unit and a
        // total of 10.00.
        double ni_razlika = malcen - ni_stara;
        double ni_kol = kol;
        double ni_nabcen = malcen;
        String ni_tarifa = sifpor;
        // pocetna vrijednost, zamjenjuje se brojem NI dokumenta ako je pronadjen
        int ni_brojDokumenta = izlaz_kasa.hashCode()*1000+dok;
        
        // These conditions select the current cash document row. GODINA is added only when
        // multi-year mode is on.
        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }
        dodajUslov("VRPROM", izlaz_kasa);
        dodajUslov("DOK", dok);
        dodajUslov("PRSID", prsid);
        CursorTableModel rs =findCol(TABELA, "NI_DOK");
        // Reusing the stored NI_DOK keeps every leveled item of this cash document in one NI
        // document.
        int ni_dok= !rs.isEmpty()?rs.getIntAtCol("NI_DOK"):0;       //AKO DOKUMENT IMA NI DOK......INICIJALIZIRAJ SA NJEGOVIM BROJEM
        if(ni_dok!=0){
            ni_brojDokumenta = ni_dok;
        }else{
            ArrayList<Object> paramsDok = new ArrayList<>();
            paramsDok.add(sklaid);
            if (Opcije.viseGodina) {
                paramsDok.add(godina);
            }
            paramsDok.add("NI");
            // Parameters must follow the placeholder order: SKLAID, then GODINA if multi-year,
            // then VRPROM. A result of 0 keeps the starting number.
            int ni_dok_prvi = PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK", new StringBuilder().append(" where  SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? ").toString(), paramsDok);
            if(ni_dok_prvi !=0){
                ni_brojDokumenta=ni_dok_prvi;
            }
        }
        double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);
        // VAT is taken out of a gross amount only for a VAT-registered company and warehouse type
        // "M". Example: 10.00 at 17 gives 10.00*17/117 = 1.45.
        double ni_izpdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? NumberUtil.round(ni_iznos_razlike * pdv / (100.0 + pdv), 2) : 0.0;
        double ni_pdv = Procedure.pdv_preduzeca && vrsta_skla.equalsIgnoreCase("M") ? pdv : 0.0;

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina); 
        }
        dodajUslov("VRPROM", "NI");
        dodajUslov("DOK", ni_brojDokumenta);
        dodajUslov("PRSID", prsid);
        dodajUpis("DPO", datum_kasa);
        
        // The header goes in first, because its ID is read back by the same key and becomes the
        // item's PROMETID.
        boolean result = insertTab("promet");
        if (!result) {
            return false;
        }

        dodajUslov("SKLAID", sklaid);
        if (Opcije.viseGodina) {            
            dodajUslov("GODINA", godina); 
        }
        dodajUslov("VRPROM", "NI");
        dodajUslov("DOK", ni_brojDokumenta);
        dodajUslov("PRSID", prsid);
        
        rs = findCol("promet", "ID");
        int promid_niv = rs.getIntAtCol("ID");

        dodajUslov("PROMETID", promid_niv);
        dodajUslov("RBR", rbr);
        dodajUpis("NOMENID", nomenid);
        dodajUpis("KOL", ni_kol);
        dodajUpis("STARA", ni_stara);
        dodajUpis("NABCEN", ni_nabcen);
        dodajUpis("MALCEN", ni_razlika);
        dodajUpis("IZNMALD", ni_iznos_razlike);
        dodajUpis("IZND", ni_iznos_razlike);
        dodajUpis("POREZID", ni_tarifa);
        dodajUpis("PDV", ni_pdv);
        dodajUpis("IZPDV", ni_izpdv);
        dodajUpis("SIFKOR", Procedure.sifra_korisnika);

        result = insertTab("promets");
        
        //POSTAVLJA SE DOK NI U POLJE NI_DOK GDJE SE NALAZI TRENUTAN DOKUMENT ZA KOJI SE IZVRSAVA NIVELACIJA
        if(ni_brojDokumenta!=ni_dok){
            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) {            
                dodajUslov("GODINA", godina); 
            }
            dodajUslov("VRPROM", izlaz_kasa);
            dodajUslov("DOK", dok);      
            dodajUslov("PRSID", prsid);
            dodajUpis("NI_DOK", ni_brojDokumenta);
            result=insertTab(TABELA);
        }

        return true;        
    }
    /**
     * Metoda koja obradjuje akcije opis, kartica, kredit i sto
     */
    @Override
    public void printPressed(final Component aControl, final String aName, final String aReport) {
        
        if (aName.equalsIgnoreCase("Opis") && prometid != 0) {
                PromIzlOpis form = new PromIzlOpis(application, prometid);
                application.showFrame(form);
            }
        if (aName.equalsIgnoreCase("Kartica")) {
            
            boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Potvrdite karti\u010dno pla\u0107anje! ");
            // Parameter order must match the WHERE placeholders below.
            ArrayList<Object> paramsUpdate = new ArrayList<>();
            paramsUpdate.add(sklaid);
            if (Opcije.viseGodina) {
                paramsUpdate.add(godina);
            }
            paramsUpdate.add(izlaz_kasa);
            paramsUpdate.add(dok);
            paramsUpdate.add(prsid);
            // KARTICA is set to "K" only after the user confirms. Declining returns before
            // super.printPressed runs.
            if (potvrda) {
                IzmjenaPoljaZaDokument.izmjeniPolje("K", TABELA, "KARTICA", new StringBuilder().append(" where SKLAID=?  ").append(Opcije.viseGodina ? " AND GODINA=? " : "").append(" AND  VRPROM=? AND  DOK=? AND  PRSID=? ").toString(), paramsUpdate);
            }

            if (!potvrda){
                return;
            }
            
        }
         if (aName.equalsIgnoreCase("Kredit")) {
            // In credit mode 2, the credit form opens only for a saved document whose G_R is "R".
            // Otherwise an error is shown and focus moves to the G_R field.
            if (kasaKupacKredit == 2) {
                    if (prometid != 0 && g_r.equalsIgnoreCase("R")) {
                        KasaKredit form = new KasaKredit(application, sifrak, sifraKupac, datum_kasa, ukSaldo, prometid);
                        application.showFrame(form);
                    } else {
                        SwingUtil.prikaziNeispravanUnos(this, "Krediti su mogu\u0107i samo za \u017eiralno pla\u0107anje.");
                        SwingUtil.setFocusTo(txtG_r, true);
                    }
                } else {
                    if (prometid != 0) {
                        KasaKredit  form = new KasaKredit(application, sifrak, sifraKupac, datum_kasa, ukSaldo, prometid);
                        application.showFrame(form);
                    }
                }
            }
        if (aName.equalsIgnoreCase("Sto")) {
                if (prometid != 0) {
                    PromIzlOpis form = new PromIzlOpis(application, prometid);
                    application.showFrame(form);
                }
            }
        // Runs for every action name except a declined card payment.
        super.printPressed(aControl, aName, aReport);
    }
}

/*
 * Edits the classification codes of one article row in the nomen table: channel, country,
 * customer, supplier and a four-level category, subcategory, group and subgroup chain. The
 * constructor loads the row by article code, onShow reads it through citanje into the int fields
 * and naEkran puts them on screen, and saEkrana copies typed text back into those fields for upis
 * to write. Each code field is paired with a read-only name field filled by a lookup listener, and
 * unosIspravanDo treats a non-zero code whose name stayed empty as an invalid entry. Deleting
 * keeps the row and writes zeros to all eight code columns instead.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.RegistarFrameBezMreze;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.Procedure;
import com.pellevex.robno.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RegistarGrupaPiramida extends RegistarFrameBezMreze {
    private static final long serialVersionUID = -4255821557716224068L;
    // Neophodne promenljive
    
    // Promenljive nad NOMEN tabelom
    private int sifran = 0;
    /**
     * These eight ints mirror the eight nomen code columns one to one; 0 stands for no code, and
     * both validation and deletion rely on that meaning.
     */
    private int      kanal = 0;
    private int      zemlja = 0;
    private int      kupac = 0;
    private int      dobavljac = 0;
    private int      kategorijaP = 0;
    private int      podkategorijaP = 0;
    private int      grupaP = 0;
    private int      podgrupaP = 0;
    
    // UI gradivni elementi potencijalno dovoljni za ceo UI
    private javax.swing.JTextField txtSifran;
    /**
     * Each Natpis field holds the name looked up for the code beside it; an empty Natpis next to a
     * non-zero code is how unosIspravanDo detects an unknown code.
     */
    private javax.swing.JTextField txtSifranNatpis;
    private javax.swing.JTextField txtKanal;
    private javax.swing.JTextField txtKanalNatpis;
    private javax.swing.JTextField txtZemlja;
    private javax.swing.JTextField txtZemljaNatpis;
    private javax.swing.JTextField txtKupac;
    private javax.swing.JTextField txtKupacNatpis;
    private javax.swing.JTextField txtDobavljac;
    private javax.swing.JTextField txtDobavljacNatpis;
    private javax.swing.JTextField txtKategorijaP;
    private javax.swing.JTextField txtKategorijaPNatpis;
    private javax.swing.JTextField txtPodkategorijaP;
    private javax.swing.JTextField txtPodkategorijaPNatpis;
    private javax.swing.JTextField txtGrupaP;
    private javax.swing.JTextField txtGrupaPNatpis;
    private javax.swing.JTextField txtPodgrupaP;
    private javax.swing.JTextField txtPodgrupaPNatpis;
    
    // neke pomocne promenljive
    boolean kataloski_prikaz_duplikati = false;
    /**
     * Read once, when the frame is constructed, so later changes to the option do not reach an
     * open frame.
     */
    boolean opcija_butik = Opcija.ukljuceno(Opcija.BUTIK);

    /**
     * Loads the article row once to show its name and code in the header fields; the editable
     * codes are only filled later by onShow.
     */
    public RegistarGrupaPiramida(Application aApp, int aSifran, String aNaziv) {
        super(aApp);
        setTitle("Registar grupa");
        sifran = aSifran;
      
        // **** Ucitavanje potencijalnog sloga *****
        if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifran);
        CursorTableModel rs = readTab("nomen");
        
        // slogPronadjen is shared state: naEkran fills fields only when it is true, and
        // deletePressed refuses to act when it is false.
        slogPronadjen = !rs.isEmpty();
        if (slogPronadjen) {
            String nazivArtikla = slogPronadjen ? rs.getStringAtCol("NAZIV") : ""; 
            txtSifranNatpis.setText(nazivArtikla);
            txtSifran.setText(sifran+"");
            pack();
        } else {
            // When no row matches, only a warning is shown; the header fields stay empty, so later
            // reads use sifran 0 taken from the empty txtSifran.
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifra artikla!");
        }
    }
    
        /**
         * Builds all eight code fields in the same way: a right-aligned numeric field limited by
         * NumberDocument(6), an input check on focus, a name lookup from the matching table by
         * SIFRA to NAZIV, and a key listener that opens a browser for that table.
         */
        protected void initComponents() {
        txtSifran = SwingUtil.createReadOnlyTextField(65);
        txtSifranNatpis = SwingUtil.createReadOnlyTextField(291);
        txtKanal = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT); 
        txtKanal.setDocument(new NumberDocument(6));
        // The input-check listener is added before the name lookup listener for every field.
        txtKanal.addFocusListener(new ProveraUnosaListener(this));
        txtKanalNatpis = SwingUtil.createReadOnlyTextField(291);
        txtKanal.addFocusListener(new NazivPoKljucuListener(txtKanal, txtKanalNatpis,"KANAL","SIFRA","NAZIV"));
        txtKanal.addKeyListener(KeyListeners.browseKanal(txtKanal, application));
        
        txtZemlja = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT); 
        txtZemlja.setDocument(new NumberDocument(6));
        txtZemlja.addFocusListener(new ProveraUnosaListener(this));
        txtZemljaNatpis = SwingUtil.createReadOnlyTextField(291);
        txtZemlja.addFocusListener(new NazivPoKljucuListener(txtZemlja, txtZemljaNatpis,"ZEMLJA","SIFRA","NAZIV"));
        txtZemlja.addKeyListener(KeyListeners.browseZemlja(txtZemlja, application));
        
        txtKupac = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT); 
        txtKupac.setDocument(new NumberDocument(6));
        txtKupac.addFocusListener(new ProveraUnosaListener(this));
        txtKupacNatpis = SwingUtil.createReadOnlyTextField(291);
        txtKupac.addFocusListener(new NazivPoKljucuListener(txtKupac, txtKupacNatpis,"KUPAC","SIFRA","NAZIV"));
        txtKupac.addKeyListener(KeyListeners.browseKupacP(txtKupac, application));
        
        txtDobavljac = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT); 
        txtDobavljac.setDocument(new NumberDocument(6));
        txtDobavljac.addFocusListener(new ProveraUnosaListener(this));
        txtDobavljacNatpis = SwingUtil.createReadOnlyTextField(291);
        txtDobavljac.addFocusListener(new NazivPoKljucuListener(txtDobavljac, txtDobavljacNatpis,"DOBAVLJAC","SIFRA","NAZIV"));
        txtDobavljac.addKeyListener(KeyListeners.browseDobavljac(txtDobavljac, application));
        
        txtKategorijaP = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT); 
        txtKategorijaP.setDocument(new NumberDocument(6));
        txtKategorijaP.addFocusListener(new ProveraUnosaListener(this));
        txtKategorijaPNatpis = SwingUtil.createReadOnlyTextField(291);
        txtKategorijaP.addFocusListener(new NazivPoKljucuListener(txtKategorijaP, txtKategorijaPNatpis,"KATEGORIJAP","SIFRA","NAZIV"));
        txtKategorijaP.addKeyListener(KeyListeners.browseKategorijaP(txtKategorijaP, application));

        txtPodkategorijaP = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT); 
        txtPodkategorijaP.setDocument(new NumberDocument(6));
        txtPodkategorijaP.addFocusListener(new ProveraUnosaListener(this));
        txtPodkategorijaPNatpis = SwingUtil.createReadOnlyTextField(291);
        txtPodkategorijaP.addFocusListener(new NazivPoKljucuListener(txtPodkategorijaP, txtPodkategorijaPNatpis,"PODKATEGORIJAP","SIFRA","NAZIV"));
        txtPodkategorijaP.addKeyListener(KeyListeners.browsePodkategorijaP(txtPodkategorijaP, application));
        
        txtGrupaP = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT); 
        txtGrupaP.setDocument(new NumberDocument(6));
        txtGrupaP.addFocusListener(new ProveraUnosaListener(this));
        txtGrupaPNatpis = SwingUtil.createReadOnlyTextField(291);
        txtGrupaP.addFocusListener(new NazivPoKljucuListener(txtGrupaP, txtGrupaPNatpis,"GRUPAP","SIFRA","NAZIV"));
        txtGrupaP.addKeyListener(KeyListeners.browseGrupaP(txtGrupaP, application));
                
        txtPodgrupaP = SwingUtil.createSelectAllTextField(65, true, SwingConstants.RIGHT); 
        txtPodgrupaP.setDocument(new NumberDocument(6));
        txtPodgrupaP.addFocusListener(new ProveraUnosaListener(this));
        txtPodgrupaPNatpis = SwingUtil.createReadOnlyTextField(291);
        txtPodgrupaP.addFocusListener(new NazivPoKljucuListener(txtPodgrupaP, txtPodgrupaPNatpis,"PODGRUPAP","SIFRA","NAZIV"));
        txtPodgrupaP.addKeyListener(KeyListeners.browsePodgrupaP(txtPodgrupaP, application));
     
        // ---------------------------------------------------------------------
        // vezivanje fokus komponente posle popunjene
        txtPodgrupaP.setNextFocusableComponent(pnlButtons.getComponent(0));
    } 

    /**
     * A grid of 0 rows and 1 column stacks each label, code and name row vertically, one row per
     * field, in the same order the validation checks them.
     */
    protected void layoutComponents(Container aContainer) {
        JPanel glavnaPanelaPopunjena = createGridPane(0,1);
        JPanel panelaPopunjena = createFlowPane(); 
        panelaPopunjena.add(SwingUtil.createJLabel("Artikal: ",70));
        panelaPopunjena.add(txtSifran);
        panelaPopunjena.add(txtSifranNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);

        panelaPopunjena = createFlowPane();
        panelaPopunjena.add(SwingUtil.createJLabel("Kanal:",70));
        panelaPopunjena.add(txtKanal);
        panelaPopunjena.add(txtKanalNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);
      
        panelaPopunjena = createFlowPane();
        panelaPopunjena.add(SwingUtil.createJLabel("Zemlja:",70));
        panelaPopunjena.add(txtZemlja);
        panelaPopunjena.add(txtZemljaNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);
        
        panelaPopunjena = createFlowPane();
        panelaPopunjena.add(SwingUtil.createJLabel("Kupac:",70));
        panelaPopunjena.add(txtKupac);
        panelaPopunjena.add(txtKupacNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);
         
        panelaPopunjena = createFlowPane();
        panelaPopunjena.add(SwingUtil.createJLabel("Dobavljac:",70));
        panelaPopunjena.add(txtDobavljac);
        panelaPopunjena.add(txtDobavljacNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);

        panelaPopunjena = createFlowPane();
        panelaPopunjena.add(SwingUtil.createJLabel("Kategorija:",70));
        panelaPopunjena.add(txtKategorijaP);
        panelaPopunjena.add(txtKategorijaPNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);
        
        panelaPopunjena = createFlowPane();
        panelaPopunjena.add(SwingUtil.createJLabel("Podkategorija:",70));
        panelaPopunjena.add(txtPodkategorijaP);
        panelaPopunjena.add(txtPodkategorijaPNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);
 
        panelaPopunjena = createFlowPane();
        panelaPopunjena.add(SwingUtil.createJLabel("Grupa:",70));
        panelaPopunjena.add(txtGrupaP);
        panelaPopunjena.add(txtGrupaPNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);
        
        panelaPopunjena = createFlowPane();
        panelaPopunjena.add(SwingUtil.createJLabel("Podgrupa:",70));
        panelaPopunjena.add(txtPodgrupaP);
        panelaPopunjena.add(txtPodgrupaPNatpis);
        glavnaPanelaPopunjena.add(panelaPopunjena);

        aContainer.add(glavnaPanelaPopunjena);
    }
    
    /**
     * Reads the stored codes first and then displays them, so the form reflects the database each
     * time the frame is shown.
     */
    public void onShow() {
        citanje();
        naEkran();
    }
    
    // --- POSEBNO ONO STO JE DRUGACIJE KOD BIZNIS DOKUMENTA  ---
    @Override
    public void saEkrana() {
        // strToIntDef is given 0 as the default, so an empty field such as "" becomes 0, matching
        // the no-code meaning, while "12" becomes 12.
        sifran = NumberUtil.strToIntDef(txtSifran.getText().trim(),0);
        kanal = NumberUtil.strToIntDef(txtKanal.getText().trim(),0);
        zemlja = NumberUtil.strToIntDef(txtZemlja.getText().trim(),0);
        kupac = NumberUtil.strToIntDef(txtKupac.getText().trim(),0);
        dobavljac = NumberUtil.strToIntDef(txtDobavljac.getText().trim(),0);
        
        kategorijaP = NumberUtil.strToIntDef(txtKategorijaP.getText().trim(),0);
        podkategorijaP = NumberUtil.strToIntDef(txtPodkategorijaP.getText().trim(),0);
        grupaP = NumberUtil.strToIntDef(txtGrupaP.getText().trim(),0);
        podgrupaP = NumberUtil.strToIntDef(txtPodgrupaP.getText().trim(),0);
    }

    /**
     * Writes the int fields into the text fields only when a row was found; otherwise the text
     * fields keep whatever they already contain.
     */
    public void naEkran() {
        if (slogPronadjen) {
            txtKanal.setText(slogPronadjen ? kanal + "" : "");
            txtZemlja.setText(slogPronadjen ? zemlja + "" : "");
            txtKupac.setText(slogPronadjen ? kupac + "" : "");
            txtDobavljac.setText(slogPronadjen ? dobavljac + "" : "");
            txtKategorijaP.setText(slogPronadjen? kategorijaP + "" : "");
            txtPodkategorijaP.setText(slogPronadjen? podkategorijaP + "" : "");
            txtGrupaP.setText(slogPronadjen ? grupaP + "" : "");
            txtPodgrupaP.setText(slogPronadjen ? podgrupaP + "" : "");
            
            // setText fires no focus events, so the name lookup is triggered explicitly here to
            // refill each Natpis field for the codes just written.
            NazivPoKljucuListener.odreagujZa(txtKanal);
            NazivPoKljucuListener.odreagujZa(txtZemlja);
            NazivPoKljucuListener.odreagujZa(txtKupac);
            NazivPoKljucuListener.odreagujZa(txtDobavljac);
            NazivPoKljucuListener.odreagujZa(txtKategorijaP);
            NazivPoKljucuListener.odreagujZa(txtPodkategorijaP);
            NazivPoKljucuListener.odreagujZa(txtGrupaP);
            NazivPoKljucuListener.odreagujZa(txtPodgrupaP);
        }
    }
    
   /**
    * Validates fields in screen order and stops as soon as aControl is reached, so a field is
    * checked only once focus has moved past it; fresh values are pulled from the screen first so
    * the checks see what is typed.
    */
   public boolean unosIspravanDo(Component aControl) {
        // Postavi najskorije iz forme u promenljive
        saEkrana();
 
        // kanal
        if (aControl == txtKanal) return true;
        // Example: kanal typed as 5 with no matching channel leaves txtKanalNatpis empty, so
        // moving from kanal to any later field fails here and focus returns to txtKanal; kanal 0
        // always passes.
        if ((kanal != 0 && txtKanalNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru kanala!");
            SwingUtil.setFocusTo(txtKanal, true);
            return false;
        }  
        // zemlja
        if (aControl == txtZemlja) return true;
        if ((zemlja != 0 && txtZemljaNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru zemlje!");
            SwingUtil.setFocusTo(txtZemlja, true);
            return false;
        }  
        // kupac
        if (aControl == txtKupac) return true;
        if ((kupac != 0 && txtKupacNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru kupca!");
            SwingUtil.setFocusTo(txtKupac, true);
            return false;
        } 
        // dobavljac
         if (aControl == txtDobavljac) return true;
        if ((dobavljac != 0 && txtDobavljacNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru dobavljača!");
            SwingUtil.setFocusTo(txtDobavljac, true);
            return false;
        }  
        // kategorijaP
        if (aControl == txtKategorijaP) return true;
        if ((kategorijaP != 0 && txtKategorijaPNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru kategorije!");
            SwingUtil.setFocusTo(txtKategorijaP, true);
            return false;
        }  
        // podkategorijaP
        if (aControl == txtPodkategorijaP) return true;
        if ((podkategorijaP != 0 && txtPodkategorijaPNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru podkategorije!");
            SwingUtil.setFocusTo(txtPodkategorijaP, true);         
            return false;
        }         
        // grupaP
        if (aControl == txtGrupaP) return true;
        if ((grupaP != 0 && txtGrupaPNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru grupe!");
            SwingUtil.setFocusTo(txtGrupaP, true);
            return false; 
        } // podgrupaP
        // Reaching the last field, or passing a control that matches none of the eight, runs every
        // check and returns true only if all codes resolved to names.
        if (aControl == txtPodgrupaP) return true;
        if ((podgrupaP != 0 && txtPodgrupaPNatpis.getText().length() == 0)) {
            SwingUtil.prikaziNeispravanUnos(this, Nazivi.Unijeli(false)+" ste pogrešnu šifru podgrupe!");
            SwingUtil.setFocusTo(txtPodgrupaP, true);
            return false; 
        }
        
        // sve je OK
        return true;        
    }
    
    @Override
    public void deletePressed(Component aControl) {
        citanje();
        if (!slogPronadjen) return;
        
        // Cancelling the confirmation stops here, before the superclass delete handling runs.
        boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "grupe artikla \"" + sifran + "\"");
        if (!potvrda) return;
        super.deletePressed(aControl);
    }
    
    
    /**
     * Printing is deliberately a no-op for this frame.
     */
    public void printPressed(Component aControl) {
    } 
   
    @Override
    public boolean citanje() {
        saEkrana();
        // INSERT ili UPDATE?
        if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifran);
        CursorTableModel rs = readTab("nomen");
        slogPronadjen = !rs.isEmpty();
        
        // A missing row resets every code to 0 instead of leaving values from an earlier read in
        // place.
        kanal = slogPronadjen ? rs.getIntAtCol("KANAL") : 0;
        zemlja = slogPronadjen ? rs.getIntAtCol("ZEMLJA") : 0;
        kupac = slogPronadjen ? rs.getIntAtCol("KUPAC") : 0;
        dobavljac = slogPronadjen ? rs.getIntAtCol("DOBAVLJAC") : 0;
        kategorijaP = slogPronadjen ? rs.getIntAtCol("KATEGORIJAP") : 0;
        podkategorijaP = slogPronadjen ? rs.getIntAtCol("PODKATEGORIJAP") : 0;
        grupaP = slogPronadjen ? rs.getIntAtCol("GRUPAP") : 0;
        podgrupaP = slogPronadjen ? rs.getIntAtCol("PODGRUPAP") : 0;
            
        return slogPronadjen;
    }

    // upisuje vrednosti grupa artikla u tabelu nomen
    public boolean upis() {
       
        if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifran);
        
        dodajUpis("KANAL",kanal);
        dodajUpis("ZEMLJA",zemlja);
        dodajUpis("KUPAC",kupac);
        dodajUpis("DOBAVLJAC",dobavljac);
        dodajUpis("KATEGORIJAP",kategorijaP);
        dodajUpis("PODKATEGORIJAP",podkategorijaP);
        dodajUpis("GRUPAP",grupaP);
        dodajUpis("PODGRUPAP",podgrupaP);
       
        boolean result = insertTab("nomen"); // upisuje
        
        return result;
    }

    /**
     * Clears classification by writing 0 to every code column under the same row key, leaving the
     * article row itself in place.
     */
    public boolean brisanje() {
       
        if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifran);
        
        dodajUpis("KANAL",0);
        dodajUpis("ZEMLJA",0);
        dodajUpis("KUPAC",0);
        dodajUpis("DOBAVLJAC",0);
        dodajUpis("KATEGORIJAP",0);
        dodajUpis("PODKATEGORIJAP",0);
        dodajUpis("GRUPAP",0);
        dodajUpis("PODGRUPAP",0);
 
        boolean result = insertTab("nomen"); // brise (stavlja sve na nulu)

        // Reloads and redisplays so the form shows the zeroed codes returned by the database, not
        // the values the user had typed.
        citanje();
        naEkran();

        return result;
    }
    
    /**
     * Clears the found flag after a completed action and puts focus on the channel field, the
     * first editable field.
     */
    public void posleUspeleAkcije() {
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtKanal, true); 
    }
}

/*
 * Edits the import and VAT figures of one existing stock movement. It shows the warehouse,
 * movement type, transfer warehouse and document number as read-only context, and takes numeric
 * entries for amounts, rates, customs, transport and other costs, a total, and a payment date and
 * amount. The constructor stores the context passed by the caller and copies it into the read-only
 * fields, then reads every field once. saEkrana copies all field texts into the value fields. upis
 * calls saEkrana, then writes the values into the "promet" row whose ID equals prometid and closes
 * the window.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Fills the layout hooks of ServisFrame: the main form goes in the west area, the write button in
 * the south, and north and east stay empty.
 */
public class UlazUnosVelepDolari extends ServisFrame{
    
    private static final long serialVersionUID = 6247611319750472914L;


    /**
     * These fields have no initializers because Java runs field initializers only after
     * super(aApp) returns, so an initializer would overwrite any component created before then.
     * The first nine fields show caller context and are read-only; the rest are editable.
     */
    private JTextField txtSifras, txtSifrasNatpis, txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtPrs, txtPrsNatpis, txtPrsVrsta,
            txtDok, txtIznosv, txtKursC, txtStatVred, txtCarina, txtCTrosak1, txtCTrosak2, txtOsnovica, txtOstaliT, 
            txtPdvIzkaz, txtNapomena, txtKurs, txtUkupno, txtIznosUpl, txtDatUpl, txtSpedicija;
    
    /**
     * Context from the caller. Of these, saEkrana rereads only sifras, vrsta, prs and dok from the
     * screen; the name and kind strings are used only for display.
     */
    private int sifras = 0;
    private String naziv_skladista = "";
    private String vrsta_skladista = "";
    private String vrsta = "";
    private String vrstanatpis = "";
    private int prs = 0;
    private String prsnaziv_skladista = "";
    private String prsvrsta_skladista = "";
    private int dok = 0;
    /**
     * Each holds the parsed value of the editable field with the matching name and is written to
     * the column of the same name in upis; an empty or unparsable entry becomes 0.
     */
    private double iznosv = 0;
    private double kurs_c = 0;
    private double stat_vred = 0;
    private double carina = 0;
    private double ctrosak1 = 0;
    private double ctrosak2 = 0;
    private double osnovica = 0;
    private double ostalit = 0;
    private double pdv_iskaz = 0;
    private double napomena = 0;
    private double kurs = 0;
    private double ukupno = 0;
    private double iznos_upl = 0;
    /**
     * Stays null when the date field is empty or cannot be converted; upis then writes a fixed
     * date in its place.
     */
    private Date datupl;
    private double spedicija = 0;
    /**
     * Primary key of the "promet" row being edited; upis uses it as the only row condition, so a
     * wrong id edits a different movement.
     */
    private int prometid = 0;
    
    public UlazUnosVelepDolari(Application aApp, int aSifras, String aNazivSkla, String aVrstaSkla, 
            String aVrprom, String aVrstaNaziv, int aPrs, String aNazivPrsSkladista, 
            String aVrstaPrsSkladista, int aDok, int aPrometid){
        // The text fields must exist before the setText calls below, so ServisFrame has to build
        // the components during this super call.
        super(aApp);
        setTitle("Izmjena iznosa ulaznog PDV-a");
        sifras = aSifras;
        naziv_skladista = aNazivSkla;
        vrsta_skladista = aVrstaSkla;
        vrsta = aVrprom;
        vrstanatpis = aVrstaNaziv;
        prs = aPrs;
        prsnaziv_skladista = aNazivPrsSkladista;
        prsvrsta_skladista = aVrstaPrsSkladista;
        dok = aDok;
        prometid = aPrometid;
        
        // The int values are turned into text here; saEkrana parses them back, so a sifras of 12
        // round-trips as "12" and then 12.
        txtSifras.setText(""+sifras);
        txtSifrasNatpis.setText(naziv_skladista);
        txtSifrasVrsta.setText(vrsta_skladista);
        txtVrprom.setText(vrsta);
        txtVrpromNatpis.setText(vrstanatpis);
        txtPrs.setText(prs+"");
        txtPrsNatpis.setText(prsnaziv_skladista);
        txtPrsVrsta.setText(prsvrsta_skladista);
        txtDok.setText(dok+"");
        
        // Passing txtIznosv goes past the early return for txtSifras, so this call runs saEkrana
        // once and fills every value field from the screen.
        unosIspravanDo(txtIznosv);
        
        // Sizes the frame to its components only after the context texts are set, so the read-only
        // fields are laid out with their final content.
        pack();
    }
    
    /**
     * Each editable field gets the same setup: a right-aligned field that selects its text on
     * focus, a ProveraUnosaListener tied to this frame, and a NumberDocument(10,5), except the
     * payment date, which gets a DateDocument.
     */
    protected void initComponents() {
        txtSifras = SwingUtil.createReadOnlyTextField(35);
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtVrprom = SwingUtil.createReadOnlyTextField(50);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
        txtPrs = SwingUtil.createReadOnlyTextField(35);
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(285);
        txtPrsVrsta = SwingUtil.createReadOnlyTextField(30);
        txtDok = SwingUtil.createReadOnlyTextField(70);
        // setDocument replaces the field's model, so it comes after field creation; any text
        // placed before it would be dropped with the old document.
        txtIznosv = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtIznosv.addFocusListener(new ProveraUnosaListener(this));
        txtIznosv.setDocument(new NumberDocument(10,5));
        txtKursC = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtKursC.addFocusListener(new ProveraUnosaListener(this));
        txtKursC.setDocument(new NumberDocument(10,5));
        txtStatVred = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtStatVred.addFocusListener(new ProveraUnosaListener(this));
        txtStatVred.setDocument(new NumberDocument(10,5));
        txtCarina = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtCarina.addFocusListener(new ProveraUnosaListener(this));
        txtCarina.setDocument(new NumberDocument(10,5));
        txtCTrosak1 = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtCTrosak1.addFocusListener(new ProveraUnosaListener(this));
        txtCTrosak1.setDocument(new NumberDocument(10,5));
        txtCTrosak2 = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtCTrosak2.addFocusListener(new ProveraUnosaListener(this));
        txtCTrosak2.setDocument(new NumberDocument(10,5));
        txtOsnovica = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtOsnovica.addFocusListener(new ProveraUnosaListener(this));
        txtOsnovica.setDocument(new NumberDocument(10,5));
        txtOstaliT = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtOstaliT.addFocusListener(new ProveraUnosaListener(this));
        txtOstaliT.setDocument(new NumberDocument(10,5));
        txtPdvIzkaz = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtPdvIzkaz.addFocusListener(new ProveraUnosaListener(this));
        txtPdvIzkaz.setDocument(new NumberDocument(10,5));
        txtNapomena = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtNapomena.addFocusListener(new ProveraUnosaListener(this));
        txtNapomena.setDocument(new NumberDocument(10,5));
        txtKurs = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtKurs.addFocusListener(new ProveraUnosaListener(this));
        txtKurs.setDocument(new NumberDocument(10,5));
        txtUkupno = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtUkupno.addFocusListener(new ProveraUnosaListener(this));
        txtUkupno.setDocument(new NumberDocument(10,5));
        txtIznosUpl = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtIznosUpl.addFocusListener(new ProveraUnosaListener(this));
        txtIznosUpl.setDocument(new NumberDocument(10,5));
        // txtDatUpl is the only editable field read as a date in saEkrana, through Util.strToDate
        // instead of NumberUtil.
        txtDatUpl = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtDatUpl.addFocusListener(new ProveraUnosaListener(this));
        txtDatUpl.setDocument(new DateDocument());
        txtSpedicija = SwingUtil.createSelectAllTextField(105, true, SwingConstants.RIGHT);
        txtSpedicija.addFocusListener(new ProveraUnosaListener(this));
        txtSpedicija.setDocument(new NumberDocument(10,5));
    }

    /**
     * The form has three stacked blocks: document context at the top, entry amounts in the centre
     * and costs, total and payment at the bottom.
     */
    protected void layoutComponentsWest(Container aContainer) {
        JPanel pPan = createBorderPane();
        
        JPanel pDokument = createGridPane(4, 1);
        JPanel pPanSkladiste = createFlowPane();
        pPanSkladiste.add(SwingUtil.createJLabel("Skladište:", 74));
        pPanSkladiste.add(txtSifras);
        pPanSkladiste.add(txtSifrasNatpis);
        pPanSkladiste.add(txtSifrasVrsta);
        pDokument.add(pPanSkladiste);
        
        JPanel pPanVrpro = createFlowPane();
        pPanVrpro.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
        pPanVrpro.add(txtVrprom);
        pPanVrpro.add(txtVrpromNatpis);
        pDokument.add(pPanVrpro);
       
        JPanel pPanPrenosSkla = createFlowPane();
        // This row's label is 60 wide while the other context labels are 74, so its fields start
        // further left than those of the rows above and below.
        pPanPrenosSkla.add(SwingUtil.createJLabel("Prenos skla.:", 60));
        pPanPrenosSkla.add(txtPrs);
        pPanPrenosSkla.add(txtPrsNatpis);
        pPanPrenosSkla.add(txtPrsVrsta);
        pDokument.add(pPanPrenosSkla);
        
        JPanel pPanDok = createFlowPane();
        pPanDok.add(SwingUtil.createJLabel("Dokument:", 74));
        pPanDok.add(txtDok);
        pPanDok.add(SwingUtil.createJLabel("Kurs:", 74));
        // The exchange rate sits in the context block next to the document number, even though it
        // is editable and stored as KURS.
        pPanDok.add(txtKurs);
        pDokument.add(pPanDok);
        
        JPanel pPanUlaz = createGridPane(3, 1);
        JPanel pPanIznosV = createFlowPane();
        pPanIznosV.add(SwingUtil.createJLabel("Iznos fa. valuti :", 104));
        pPanIznosV.add(txtIznosv);
        pPanIznosV.add(SwingUtil.createJLabel("Roba u cm USD :", 74));
        pPanIznosV.add(txtKursC);
        // Gives the first entry row a titled border with an empty title, so it is framed like the
        // two rows beneath it.
        SwingUtil.addTitledBorder(pPanIznosV, "");
        pPanUlaz.add(pPanIznosV);
        
        JPanel pPanIznosCTr = createFlowPane();
        // The labels in this block do not follow the field names: "Po car. dekl." edits
        // txtStatVred, and "Stat. vrijed." further down edits txtCTrosak1. Change the labels and
        // fields together with the columns listed in upis.
        pPanIznosCTr.add(SwingUtil.createJLabel("Po car. dekl. :", 104));
        pPanIznosCTr.add(txtStatVred);
        pPanIznosCTr.add(SwingUtil.createJLabel("Izn. po fakt. dob. :", 74));
        pPanIznosCTr.add(txtCarina);
        SwingUtil.addTitledBorder(pPanIznosCTr, "Iznos fakture i kurs (carinjenja)");
        pPanUlaz.add(pPanIznosCTr);
        
        JPanel pPanOcarina = createFlowPane();
        pPanOcarina.add(SwingUtil.createJLabel("Stat. vrijed. :", 104));
        pPanOcarina.add(txtCTrosak1);
        pPanOcarina.add(SwingUtil.createJLabel("Carina i car. evid. :", 74));
        pPanOcarina.add(txtCTrosak2);
        SwingUtil.addTitledBorder(pPanOcarina, "Osnovica za obračun PDV");
        pPanUlaz.add(pPanOcarina);
        
        JPanel pPanUiznos = createGridPane(4, 1);
        JPanel pPanSpedicija = createFlowPane();
        pPanSpedicija.add(SwingUtil.createJLabel("Špedicija :", 108));
        // The field under "Špedicija" is txtOsnovica, which goes to the OSNOVICA column, not to
        // SPEDICIJA.
        pPanSpedicija.add(txtOsnovica);
        pPanSpedicija.add(SwingUtil.createJLabel("Ostali tr. :", 74));
        pPanSpedicija.add(txtOstaliT);
        pPanUiznos.add(pPanSpedicija);
        
        JPanel pPanPrevozOd = createFlowPane();
        pPanPrevozOd.add(SwingUtil.createJLabel("Prevoz od gr. :", 104));
        // "Prevoz od gr." and "Prevoz do gr." edit txtPdvIzkaz and txtNapomena, stored as
        // PDV_ISKAZ and NAPOMENA.
        pPanPrevozOd.add(txtPdvIzkaz);
        pPanPrevozOd.add(SwingUtil.createJLabel("Prevoz do gr. :", 74));
        pPanPrevozOd.add(txtNapomena);
        pPanUiznos.add(pPanPrevozOd);
        
        JPanel pPanUkupno = createFlowPane();
        pPanUkupno.add(SwingUtil.createJLabel("Ukupno :", 104));
        pPanUkupno.add(txtUkupno);
        pPanUkupno.add(SwingUtil.createJLabel("Obračun :", 74));
        // The field under "Obračun" is txtSpedicija, which goes to the SPEDICIJA column.
        pPanUkupno.add(txtSpedicija);
        pPanUiznos.add(pPanUkupno);
        
        JPanel pPanUplata = createFlowPane();
        pPanUplata.add(SwingUtil.createJLabel("Dat. uplate :", 104));
        pPanUplata.add(txtDatUpl);
        pPanUplata.add(SwingUtil.createJLabel("Iznos uplate :", 74));
        pPanUplata.add(txtIznosUpl);
        pPanUiznos.add(pPanUplata);
        
        pPan.add(pDokument, BorderLayout.NORTH);
        pPan.add(pPanUlaz, BorderLayout.CENTER);
        pPan.add(pPanUiznos, BorderLayout.SOUTH);
        
        aContainer.add(pPan);
    }
    
    protected void layoutComponentsNorth(Container aContainer){
    }
    
    protected void layoutComponentsEast(Container aContainer){
    }

    protected void layoutComponentsSouth(Container aContainer){
        JPanel pPanDugmad = createFlowPane();
        // The only button. It runs UpisPodatakaAction on this frame, which is how a write is
        // started from this form.
        pPanDugmad.add(createButton(new UpisPodatakaAction(this)));
        aContainer.add(pPanDugmad);
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport){
        
    }
    
    @Override
    public void saEkrana(){
        // Reads every field, read-only ones included, and trims each text before parsing. A parse
        // failure gives 0 and raises no error, so an entry of "abc" in txtCarina is saved as 0.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        vrsta = txtVrprom.getText().trim();
        dok = NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        prs = NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
        iznosv = NumberUtil.strToDoubleDef(txtIznosv.getText().trim(),0);
        kurs_c = NumberUtil.strToDoubleDef(txtKursC.getText().trim(),0);
        stat_vred = NumberUtil.strToDoubleDef(txtStatVred.getText().trim(),0);
        carina = NumberUtil.strToDoubleDef(txtCarina.getText().trim(),0);
        ctrosak1 = NumberUtil.strToDoubleDef(txtCTrosak1.getText().trim(),0);
        ctrosak2 = NumberUtil.strToDoubleDef(txtCTrosak2.getText().trim(),0);
        osnovica = NumberUtil.strToDoubleDef(txtOsnovica.getText().trim(),0);
        ostalit = NumberUtil.strToDoubleDef(txtOstaliT.getText().trim(),0);
        pdv_iskaz = NumberUtil.strToDoubleDef(txtPdvIzkaz.getText().trim(),0);
        napomena = NumberUtil.strToDoubleDef(txtNapomena.getText().trim(),0);
        kurs = NumberUtil.strToDoubleDef(txtKurs.getText().trim(),0);
        ukupno = NumberUtil.strToDoubleDef(txtUkupno.getText().trim(),0);
        iznos_upl = NumberUtil.strToDoubleDef(txtIznosUpl.getText().trim(),0);
        datupl = Util.strToDate(txtDatUpl.getText().trim());
        spedicija = NumberUtil.strToDoubleDef(txtSpedicija.getText().trim(),0);
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl){
        // Returns before saEkrana, so leaving the warehouse code field does not refresh the value
        // fields. Every other control reaches the saEkrana call below.
        if(aControl == txtSifras){
            return true;
        }
        // Any control other than txtSifras reloads all value fields from the screen, so field
        // values are current after each checked entry, not only at save time.
        saEkrana();
        if(aControl == txtVrprom){
            return true;
        }
        if(aControl == txtPrs){
            return true;
        }
        if(aControl == txtDok){
            return true;
        }
        if(aControl == txtIznosv){
            return true;
        }
        if(aControl == txtKursC){
            return true;
        }
        if(aControl == txtStatVred){
            return true;
        }
        if(aControl == txtCarina){
            return true;
        }
        if(aControl == txtCTrosak1){
            return true;
        }
        if(aControl == txtCTrosak2){
            return true;
        }
        if(aControl == txtOsnovica){
            return true;
        }
        if(aControl == txtOstaliT){
            return true;
        }
        if(aControl == txtPdvIzkaz){
            return true;
        }
        if(aControl == txtNapomena){
            return true;
        }
        if(aControl == txtKurs){
            return true;
        }
        if(aControl == txtUkupno){
            return true;
        }
        if(aControl == txtIznosUpl){
            return true;
        }
        if(aControl == txtDatUpl){
            return true;
        }
        if(aControl == txtSpedicija){
            return true;
        }
        // Every branch and this fallback return true, so no entry is ever rejected here; each
        // per-field branch is only a place to add a check for that field.
        return true;
    }
    
    public boolean brisanje(){
        return false;
    }
    
    @Override
    public boolean citanje(){
        // slogPronadjen is inherited and nothing in this class sets it, so the result depends
        // entirely on ServisFrame.
        return slogPronadjen;
    }
    
    public void naEkran(){
        
    }
    
    public boolean upis(){
        // Reads the screen again just before building the write, so values typed after the last
        // focus check are still saved.
        saEkrana();
        
        // The ID condition limits the write to the row given to the constructor; the caller
        // context fields are never written back.
        dodajUslov("ID", prometid);
        dodajUpis("IZNOSV", iznosv);
        dodajUpis("KURS_C", kurs_c);
        dodajUpis("STAT_VRED", stat_vred);
        dodajUpis("CARINA", carina);
        dodajUpis("CTROSAK1", ctrosak1);
        dodajUpis("CTROSAK2", ctrosak2);
        dodajUpis("OSTALIT", ostalit);
        dodajUpis("OSNOVICA", osnovica);
        dodajUpis("PDV_ISKAZ", pdv_iskaz);
        dodajUpis("NAPOMENA", napomena);
        dodajUpis("KURS", kurs);
        // an empty payment date is stored as 01.01.0001
        dodajUpis("DATUPL", datupl == null ? Util.strToDate("01.01.0001") : datupl);
        dodajUpis("UKUPNO", ukupno);
        dodajUpis("SPEDICIJA", spedicija);
        dodajUpis("IZNOS_UPL", iznos_upl);
        
        // The column values and the ID condition added above are applied to the "promet" table.
        insertTab("promet");
        
        // The window closes right after the write call and no result is checked, so the user gets
        // no on-screen confirmation.
        dispose();
        
        // Always returns false, even after the write was issued, so a caller cannot tell from this
        // value whether anything was saved.
        return false;
    }
}

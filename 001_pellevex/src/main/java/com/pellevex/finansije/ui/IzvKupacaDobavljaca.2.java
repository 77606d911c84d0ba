package com.pellevex.finansije.ui;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Report screen for customer and supplier balances, filtered by region, customer, salesperson
 * range, account, dates, amount and top-N count.
 */
public class IzvKupacaDobavljaca extends IzvjestajFrame {

    // North PANEL
    private JRadioButton radioDatumDok;
    private JRadioButton radioDatumNalog;
    private JRadioButton radioZatvaranjeUkupno;
    private JRadioButton radioZatvaranjeDoDatuma;
    private JRadioButton radioPutnikPromet;
    private JRadioButton radioPutnikKomt;
    private JRadioButton radioDomacaValuta;
    private JRadioButton radioInoValuta;

    // West PANEL
    private JTextField txtRegija;
    private JTextField txtRegijaNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;
    private JTextField txtPutnik;
    private JTextField txtPutnikNatpis;
    private JTextField txtPutnikDo;
    private JTextField txtPutnikDoNatpis;
    private JTextField txtKonto;
    private JTextField txtKontoNatpis;
    private JTextField txtKontoIspravke;
    private JTextField txtKontoNatpisIspravke;
    private JTextField txtDatumOd;
    private JTextField txtDatumDo;
    private JTextField txtValutaOd;
    private JTextField txtValutaDo;
    private JTextField txtGrupaKomt;
    private JTextField txtBrojn;
    private JTextField txtIznosOd;

    // INTERNAL VARIJABLE
    private int regija;
    private int sifrak=0;
    private int grupakomt=0;
    private int putnik=0;
    private int putnik_do=0;
    private String putnik_naziv="";
    private String konto="";
    private String kontoIspravke="";
    private int brojn=0;
    private double iznosOd=0;
    private Date datumOd=null;
    private Date datumDo=null;
    private Date valutaOd=null;
    private Date valutaDo=null;
    private String opc_datum="";
    private JRadioButton radioKnjizeno;
    private JRadioButton radioNeknjizeno;
    private JRadioButton radioSve;
    protected void layoutComponentsNorth(Container aContainer)
    {
        // Padding after the radio groups shrinks by the width of each optional group so the row
        // keeps its total width. With both optional groups shown: 570 - 120 - 110 = 340.
        int label_iza_sirina=570;
        boolean opcija_carina_devize = Opcija.ukljuceno(Opcija.CARINA_DEVIZE);
        boolean opcija_putnik_iznos= Opcija.ukljuceno(Opcija.PUTNIK)&& Opcija.vrednostInt(Opcija.PUTNIK)==1;
        ArrayList<JRadioButton>rBtns=new ArrayList();
        JPanel row;
        row=createFlowPane();

        rBtns.add(radioDatumDok); rBtns.add(radioDatumNalog);
        row.add(SwingUtil.createJLabel(" ",80));
        row.add(SwingUtil.createRadioGroupPane(rBtns,0,1));

        // Each group needs a fresh list because every list passed to createRadioGroupPane becomes
        // its own group.
        rBtns=new ArrayList(); rBtns.add(radioZatvaranjeUkupno); rBtns.add(radioZatvaranjeDoDatuma);
        row.add(SwingUtil.createRadioGroupPane(rBtns,0,1));
        if(opcija_carina_devize) {
            rBtns=new ArrayList();rBtns.add(radioDomacaValuta); rBtns.add(radioInoValuta);
            row.add(SwingUtil.createRadioGroupPane(rBtns,0,1));
            label_iza_sirina-=120;
        }
        
        if(opcija_putnik_iznos || Opcija.ukljuceno(Opcija.TRIGEMA))
        {
           rBtns=new ArrayList();rBtns.add(radioPutnikPromet); rBtns.add(radioPutnikKomt);
            row.add(SwingUtil.createRadioGroupPane(rBtns,0,1));
            label_iza_sirina-=110;
        }

        row.add(SwingUtil.createJLabel(" ",label_iza_sirina));
        aContainer.add(row);
    }

    protected void layoutComponentsSouth(Container aContainer) {
    }
    protected void layoutComponentsWest(Container aContainer)
    {
        boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        JPanel glavniPanel=createBorderPane();
        JPanel content;
        JPanel row;
        content=createGridPane(0,1);
        row=createFlowPane();



        ArrayList<JRadioButton> rBtns = new ArrayList<JRadioButton>();
        rBtns.add(radioKnjizeno);
        rBtns.add(radioNeknjizeno);
        rBtns.add(radioSve);
        
        // Without this option the posted/unposted/all choice is not shown, and "all" is forced on
        // so a hidden selection cannot narrow the report.
        if(opcijaBezBrisanja){
            row.add(SwingUtil.createJLabel(" ",80));
            row.add(SwingUtil.createRadioGroupPane(rBtns,1,0));
            glavniPanel.add(row,BorderLayout.NORTH);
        }else{
            radioKnjizeno.setSelected(false);
            radioSve.setSelected(true);
        }


        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Regija:",80));
        row.add(txtRegija);row.add(txtRegijaNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:",80));
        row.add(txtSifrak);row.add(txtSifrakNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Trg.Putnik:",80));
        row.add(txtPutnik);row.add(txtPutnikNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Trg.Putnik do:",80));
        row.add(txtPutnikDo);row.add(txtPutnikDoNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Konto:",80));
        row.add(txtKonto);row.add(txtKontoNatpis);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Konto isprav.:",80));
        row.add(txtKontoIspravke);row.add(txtKontoNatpisIspravke);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Datum od:",80));
        row.add(txtDatumOd); row.add(SwingUtil.createJLabel("Do:",86));row.add(txtDatumDo);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Valuta od:",80));
        row.add(txtValutaOd); row.add(SwingUtil.createJLabel("Do:",86));row.add(txtValutaDo);
        content.add(row);
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Iznos od:",80));
        row.add(txtIznosOd);
        content.add(row);
        // The rebate-group row exists only with this add-on. saEkrana still reads txtGrupaKomt,
        // which gives 0 when it is empty.
        if(Dodatak.piramida()) {
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Rabatna grupa:",130));
        row.add(txtGrupaKomt);
        content.add(row);
        }
        row=createFlowPane();
        row.add(SwingUtil.createJLabel("Prvih N kupaca:",130));
        row.add(txtBrojn);
        content.add(row);
        glavniPanel.add(content,BorderLayout.CENTER);
        aContainer.add(glavniPanel);
    }

    public void saEkrana()
    {
        // A blank or unparsable number becomes 0, which the checks and filters treat as "not set".
        regija=NumberUtil.strToIntDef(txtRegija.getText().trim(),0);
        sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
        grupakomt=NumberUtil.strToIntDef(txtGrupaKomt.getText().trim(),0);
        putnik=NumberUtil.strToIntDef(txtPutnik.getText().trim(),0);
        putnik_do=NumberUtil.strToIntDef(txtPutnikDo.getText().trim(),0);
        putnik_naziv=txtPutnikNatpis.getText();
        konto=txtKonto.getText();
        kontoIspravke=txtKontoIspravke.getText();
        // A null date counts as missing; unosIspravanDo rejects a null start or end date.
        datumOd=Util.strToDate(txtDatumOd.getText().trim());
        datumDo=Util.strToDate(txtDatumDo.getText().trim());
        valutaOd=Util.strToDate(txtValutaOd.getText().trim());
        valutaDo=Util.strToDate(txtValutaDo.getText().trim());
        brojn=NumberUtil.strToIntDef(txtBrojn.getText().trim(),0);
        iznosOd=NumberUtil.strToDoubleDef(txtIznosOd.getText().trim(),0.0);
        // Picks the document-date column N.DATD unless the document-date button is off, then
        // N.DATN. The surrounding spaces let the fragment be joined into other query text.
        opc_datum=radioDatumDok.isSelected()?" N.DATD ":" N.DATN ";
    }

    /**
     * Checks fields in screen order and returns true as soon as aControl is reached, so fields
     * after the one being left are not checked yet. The full chain runs only for a control not
     * listed here.
     */
    public boolean unosIspravanDo(Component aControl)
    {
        // Re-reads the screen first so every check below sees the current text.
        saEkrana();
        if (aControl==txtRegija) return true;
        // A nonzero code with an empty caption field means the code did not resolve to a known
        // region; zero means no region filter.
        if (regija!=0  &&  txtRegijaNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu regiju !");
            SwingUtil.setFocusTo(txtRegija,true);
            return false;
        }
        if (aControl==txtSifrak) return true;
        if (sifrak!=0  &&  txtSifrakNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta.");
            SwingUtil.setFocusTo(txtSifrak,true);
            return false;
        }
        if (aControl==txtPutnik) return true;
        if (putnik!=0  &&  txtPutnikNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru putnika.");
            SwingUtil.setFocusTo(txtPutnik,true);
            return false;
        }
        if (aControl==txtPutnikDo) return true;
        if (putnik_do!=0  &&  txtPutnikDoNatpis.getText().length()==0){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru putnika.");
            SwingUtil.setFocusTo(txtPutnikDo,true);
            return false;
        }
        if (putnik>putnik_do){
            SwingUtil.prikaziNeispravanUnos(this,"PutnikOd nemože biti veći od putnikDo !");
            SwingUtil.setFocusTo(txtPutnikDo,true);
            return false;
        }
        if (aControl==txtKonto) if (aControl==txtKonto) return true;
        // A value containing a comma passes without a caption, so a list of accounts is accepted
        // even though it cannot resolve to one name.
        if (konto!=null  &&  (txtKontoNatpis.getText().length()==0 && !txtKonto.getText().contains(",") )){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru konta.");
            SwingUtil.setFocusTo(txtKonto,true);
            return false;
        }
        // With the KRUSIK_KASA option on and authorization level 3, the account must start with
        // "201". This runs only after focus has passed the account field.
        if(Opcija.ukljuceno(Opcija.KRUSIK_KASA)&& ( konto==null || !konto.startsWith("201")) && Procedure.ovlascenje==3){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru konta.");
            SwingUtil.setFocusTo(txtKonto,true);
            return false;
        }
        if (aControl==txtKontoIspravke) return true;
        if (aControl==txtDatumOd) return true;
        if (datumOd==null){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum od!");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return false;
        }
        if (aControl==txtDatumDo) return true;
        if (datumDo==null){
            SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum do!");
            SwingUtil.setFocusTo(txtDatumDo,true);
            return false;
        }
        // Equal dates pass; only a start date after the end date is rejected.
        if (datumOd.after(datumDo)){
            SwingUtil.prikaziNeispravanUnos(this,"Početni datum mora biti manji od krajnjeg datuma.");
            SwingUtil.setFocusTo(txtDatumOd,true);
            return false;
        }
        if (aControl==txtValutaDo) return true;
        if (aControl==txtValutaOd) return true;
        if (aControl==txtIznosOd) return true;
        if (aControl==txtBrojn) return true;
        return true; 
    }
}

/*
 * Swing dialog that spreads one discount over a range of lines of a goods-movement document and
 * rewrites each line's purchase values. The constructor fills store, movement type, document
 * number and transfer store from its arguments, and a negative document id switches the header and
 * line tables from promet/promets to predrac/predracs. saEkrana copies the screen into fields,
 * unosIspravanDo checks them in screen order up to a given control, citanje sums the invoiced
 * amount of the chosen lines into saldoiznd, and naEkran shows it. upis turns the rate or amount
 * into a per-line discount and writes each line. It then puts any rounding remainder on the line
 * with the largest discount, closes the dialog and returns focus to the caller's field.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Rabat_upis_ulaz extends ServisFrame {
    private static final long serialVersionUID = 6247611319750472914L;

    /**
     * When checked, these say excise or tax is already inside the purchase price, so upis does not
     * add quantity times AKCIZA or TAKSA to a line's IZND.
     */
    private JCheckBox checkAkciza, checkTaksa;
    private JTextField txtSifras, txtSifrasNatpis,txtSifrasVrsta, txtVrprom, txtVrpromNatpis, txtDok, txtPrs, txtPrsNatpis, txtFocus, txtRbr_od, txtRbr_do, txtSaldoiznd, txtProc, txtIznos, txtSaldoIznos;

    /**
     * sifras, dok and prs come from the constructor and are re-read from the screen by saEkrana;
     * prometid is always stored positive, with its sign turned into the table choice.
     */
    private int sifras=0, dok=0, prs=0, rbr_od=0, rbr_do=0, prometid=0, godina=0; 
    private String vrstaskladista="",vrsta="";
    /**
     * saldoiznd is the sum of IZNFAKT over the chosen lines, set by citanje and shown read-only;
     * proc is the typed percentage and iznos the total discount amount.
     */
    private double proc=0, iznos=0, saldoiznd=0;

    double zalihe,zalihe_prenosnog,malcen;
    /**
     * Holds the amount field value read just before unosIspravanDo overwrote it with the computed
     * amount; upis resets it to 0 before comparing, so there the comparison only asks whether
     * iznos is nonzero.
     */
    double stari_iznosrabw=0;
    
    /**
     * Chooses 5 instead of 3 decimals for the rounded NABCEN unit price written to lines and
     * passed to Procedure.upisCena.
     */
    private boolean prosjecnaNabavna5Decimala = false;

    /**
     * Header and line table names; every SQL string and write in this class is built from them,
     * and the key column becomes PREDRACID instead of PROMETID when TABELA is predrac.
     */
    private String TABELA="promet",TABELAS="promets";
    
    public Rabat_upis_ulaz(Application aApp, int aSkladiste, int aGodina, String avrstaPrometa, int arbr, int abrojDokumenta, int aprenosnoSkladiste, int aPrometid, JTextField aTxtFokus, boolean aProsjecnaNabavna5Decimala) {
        super(aApp);
        
        setTitle("Upis rabata-promet");
        
        sifras=aSkladiste;
        vrsta=avrstaPrometa;
        godina=aGodina;
        
        dok=abrojDokumenta;
        prs=aprenosnoSkladiste;
        // negative id means the document is a pro-forma invoice (predrac)
        if (aPrometid<0){
            prometid=aPrometid*-1;
            TABELA="predrac";
            TABELAS="predracs";
        }else{
            prometid=aPrometid;
        };
        
        prosjecnaNabavna5Decimala = aProsjecnaNabavna5Decimala;
        
        
        txtSifras.setText(""+sifras);
        txtSifras.setText(""+sifras);
        txtVrprom.setText(vrsta);
        txtDok.setText(""+dok);
        txtPrs.setText(""+prs);

        txtFocus=aTxtFokus;

        // Validates up to the first-line-number field, so store, movement type, document and, for
        // PU or PI, transfer store are checked on opening; a failure shows a message and moves
        // focus to the offending field.
        unosIspravanDo(txtRbr_od);
        
        pack();
    }


    @Override
    protected void initComponents() {

        // Both boxes are unfocusable so keyboard traversal moves only through the entry fields;
        // upis reads their state for every line it writes.
        checkAkciza = new JCheckBox("Akciza je sadržana u nabavnoj cijeni");
        checkAkciza.setFocusable(false);
        checkAkciza.setBackground(pozadina);
        checkAkciza.setForeground(Color.red);
        checkTaksa = new JCheckBox("Taksa je sadržana u nabavnoj cijeni");
        checkTaksa.setFocusable(false);
        checkTaksa.setBackground(pozadina);
        checkTaksa.setForeground(Color.red);
        
        txtSifras = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtSifras.addFocusListener(new ProveraUnosaListener(this));
        txtSifras.setDocument(new NumberDocument(3));
        // Two name listeners on the store code fill the name and the VRSTA_SKLADISTA column; that
        // type text is what upis tests for M or Q and what saEkrana stores as vrstaskladista.
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(285);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        // The store lookup is limited to rows of the current company, the same SIFRAP condition
        // that unosIspravanDo applies.
        txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] {"NAZIV"}, new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        txtSifrasVrsta = SwingUtil.createReadOnlyTextField(30);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasVrsta, "SKLA", "SIFRA", "VRSTA_SKLADISTA"));
        txtVrprom = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtVrprom.setDocument(new StringDocument(16));
        txtVrprom.addFocusListener(new ProveraUnosaListener(this));
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(301);
        txtVrprom.addFocusListener(new NazivPoKljucuListener(txtVrprom, txtVrpromNatpis, "VRSTA", "VRSTA", "NAZIV"));
        txtVrprom.addKeyListener(new BrowseListener(txtVrprom, "VRSTA", "VRSTA", "NAZIV", application, "servis.vrste_prom"));
        txtDok = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPrs = SwingUtil.createSelectAllTextField(50, true, JTextField.RIGHT);
        txtPrs.setDocument(new StringDocument(6));
        txtPrs.addFocusListener(new ProveraUnosaListener(this));
        txtPrsNatpis = SwingUtil.createReadOnlyTextField(301);
        txtPrs.addFocusListener(new NazivPoKljucuListener(txtPrs, txtPrsNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtPrs.addKeyListener(new BrowseListener(txtPrs, "SKLA", "SIFRA", new String[] {"NAZIV"}, new Object[] {"WHERE SIFRAP=", Procedure.sifra_preduzeca}, application, "registar.skla"));
        txtRbr_od = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtRbr_od.addFocusListener(new ProveraUnosaListener(this));
        txtRbr_od.setDocument(new NumberDocument(3));
        txtRbr_do = SwingUtil.createSelectAllTextField(35, true, JTextField.RIGHT);
        txtRbr_do.addFocusListener(new ProveraUnosaListener(this));
        txtRbr_do.setDocument(new NumberDocument(3));
        // Read-only: the base amount only comes from citanje through naEkran, and saEkrana parses
        // it back for upis.
        txtSaldoiznd = SwingUtil.createReadOnlyTextField(100);
        txtProc = SwingUtil.createSelectAllTextField(60, true, JTextField.RIGHT);
        txtProc.addFocusListener(new ProveraUnosaListener(this));
        txtProc.setDocument(new NumberDocument(2,2));
        txtProc.addFocusListener(new SviPodaciZaSifruListener(this));
        txtIznos = SwingUtil.createSelectAllTextField(100, true, JTextField.RIGHT);
        txtIznos.addFocusListener(new ProveraUnosaListener(this));
        txtIznos.setDocument(new NumberDocument(9,2));
        // Read-only; unosIspravanDo writes base minus discount amount here when validating past
        // the amount field.
        txtSaldoIznos = SwingUtil.createReadOnlyTextField(120);
    }

    @Override
    protected void layoutComponentsWest(final Container aContainer) {
        // Seven grid rows: check boxes, store, movement type, document, transfer store, column
        // labels and the inputs.
        JPanel content = createGridPane(7, 1), row = createFlowPane();

        content.setAlignmentX(LEFT_ALIGNMENT);
        row = createFlowPane();
        
        row.add(checkAkciza);
        row.add(checkTaksa);
        
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 74));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        row.add(txtSifrasVrsta);
        
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Vrsta prom.:", 74));
        row.add(txtVrprom);
        row.add(txtVrpromNatpis);
        
        content.add(row);
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Broj dok.:", 74));
        row.add(txtDok);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prenos skla.:", 60));
        row.add(txtPrs);
        row.add(txtPrsNatpis);
        
        content.add(row);
        // Label widths roughly track the widths of the inputs in the next row so each heading sits
        // over its column; change them together.
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Od:", 35));
        row.add(SwingUtil.createJLabel("Do:", 35));
        row.add(SwingUtil.createJLabel("Osnovica:", 98));
        row.add(SwingUtil.createJLabel("Proc.%:", 61));
        row.add(SwingUtil.createJLabel("Iznos rabata:", 99));   
        row.add(SwingUtil.createJLabel("Saldo:", 121));

        content.add(row);
        row = createFlowPane();
       
        row.add(txtRbr_od);
        row.add(txtRbr_do);
        row.add(txtSaldoiznd);
        row.add(txtProc);
        row.add(txtIznos);
        row.add(txtSaldoIznos);

        content.add(row);
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
        JPanel buttons = createFlowPane();
        // The only action on the dialog; UpisPodatakaAction receives this frame.
        buttons.add(createButton(new UpisPodatakaAction(this)));
        aContainer.add(buttons);
    }
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
    }
    
    @Override
    public void saEkrana(){
        // Empty or non-numeric text parses to 0, which unosIspravanDo treats as missing for the
        // store, document and line numbers.
        sifras=NumberUtil.strToIntDef(txtSifras.getText().trim(),0);
        vrsta=txtVrprom.getText().trim();
        // Taken from the read-only type field filled by the store name listener, not typed by the
        // user.
        vrstaskladista=txtSifrasVrsta.getText().trim();
        dok=NumberUtil.strToIntDef(txtDok.getText().trim(),0);
        prs=NumberUtil.strToIntDef(txtPrs.getText().trim(),0);
        rbr_od=NumberUtil.strToIntDef(txtRbr_od.getText().trim(),0);
        rbr_do=NumberUtil.strToIntDef(txtRbr_do.getText().trim(),0);
        saldoiznd=NumberUtil.strToDoubleDef(txtSaldoiznd.getText().trim(),0);
        proc=NumberUtil.strToDoubleDef(txtProc.getText().trim(),0);
        iznos=NumberUtil.strToDoubleDef(txtIznos.getText().trim(),0);
    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) { saEkrana();
        if (sifras==0) { SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti."); SwingUtil.setFocusTo(txtSifras, true); return false; }
 
        // Looks up the store for the current company; the conditions are consumed by readTab.
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);
        CursorTableModel rs = readTab("skla");
        boolean result = !rs.isEmpty();
        // The test reduces to: the store row exists and either the user has authorization level 4
        // or its OZNAKA is not C. Example: a store marked C is rejected for a level-2 user and
        // accepted for level 4.
        if(!(result && (!result || Procedure.ovlascenje==4 || (!rs.getStringAtCol("OZNAKA").equalsIgnoreCase("C"))))) {  SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru skladišta."); SwingUtil.setFocusTo(txtSifras, true); return false;}
        if (aControl == txtVrprom) return true;
        if (vrsta.length()==0) { SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene."); SwingUtil.setFocusTo(txtVrprom, true); return false; }
            
        if (aControl == txtDok) return true;
        if (dok==0)   { SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");   SwingUtil.setFocusTo(txtDok, true);  return false; }
        
        if (aControl == txtPrs) return true;
        // Only PU and PI movements need a transfer store; other types may leave it 0.
        if (("PU".equalsIgnoreCase(vrsta) || "PI".equalsIgnoreCase(vrsta)) && prs==0) { SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti."); SwingUtil.setFocusTo(txtPrs, true); return false; }
        
        if (aControl == txtRbr_od) return true;
        if (rbr_od==0) { SwingUtil.prikaziNeispravanUnos(this, "Unesite redni broj.");  SwingUtil.setFocusTo(txtRbr_od, true);  return false; }
        
        if (aControl == txtRbr_do) return true;
        if (rbr_do==0) { SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj.");  SwingUtil.setFocusTo(txtRbr_do, true); return false; }

        if (rbr_od>0 && rbr_do==0) { SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnji redni broj !"); SwingUtil.setFocusTo(txtRbr_do, true);  return false; }

        // Example: from 5 to 3 is rejected, from 3 to 3 covers one line.
        if (rbr_od>rbr_do) { SwingUtil.prikaziNeispravanUnos(this, "Početni redni broj ne moze biti veća od krajnjeg !"); SwingUtil.setFocusTo(txtRbr_od,true); return false;}
        
        if (aControl == txtProc) return true;
        
        // Validating for the amount field fills the amount from the base. Example: 5% of base
        // 1000.00 gives 50.00. The amount read by saEkrana before this overwrite goes into
        // stari_iznosrabw.
        if (aControl == txtIznos) {
           txtIznos.setText(""+NumberUtil.round(proc*saldoiznd/100,2));
           stari_iznosrabw=iznos;
           SystemOut.println("***********(proc*saldoiznd/100)**"+(proc*saldoiznd/100));
        return true;}
     
        // Reached for any other control: shows what remains of the base after the typed discount,
        // e.g. 1000 minus 50 gives 950.
        txtSaldoIznos.setText(""+(saldoiznd-iznos));

        
    return true; }
    /**
     * Deletion is not offered from this dialog.
     */
    public boolean brisanje(){
        return false;
    }
    @Override
    public boolean citanje(){ saEkrana(); 
        onShow();
        ArrayList<Object> params = new ArrayList<Object>();
        
        params.add(prometid);
        if (rbr_do!=0){
            params.add(rbr_od);
            params.add(rbr_do);
        };

        String sql = 
                  "SELECT SUM(IZNMALD)IZNMALD,SUM(IZNFAKT)IZNFAKT FROM "+TABELAS +" as PROMETS "
                + "WHERE " +  (TABELA.equalsIgnoreCase("predrac")?"PREDRACID =? ":"PROMETID =? ") + (rbr_do!=0?"AND PROMETS.RBR between ? and ? ":"")
                + (TABELA.equalsIgnoreCase("predrac")?"GROUP BY PREDRACID ":"GROUP BY PROMETID ")
                ;

        CursorTableModel rs = DataCollector.vratiKursorZa(sql, params);
        
        slogPronadjen = !rs.isEmpty();
        // Only IZNFAKT is kept; it becomes the base for the percentage in both unosIspravanDo and
        // upis. No lines gives 0.
        saldoiznd=slogPronadjen?rs.getDoubleAtCol("IZNFAKT"):0;

        return slogPronadjen;
    }
    @Override
    public void naEkran(){
        // Clears the base field when citanje found no lines instead of showing 0.
        txtSaldoiznd.setText(slogPronadjen?""+saldoiznd:"");
    }
    
    @Override
    public boolean upis(){ saEkrana(); 

        double maxiznrabw=0;
        double iznrabatw=0;
        int maxrbrw=0;
        double sumaiznrabatw=0,razlikaw=0;

        int rbrw=0;
        double izndw=0;
        double iznfaktw=0;
        double iznmaldw=0;
        double kolw=0;
        double akcizaw=0;
        double taksaw=0;
        double izpdvw=0;
        double ulpdvw=0;
        double iznredw=0;
        double iznred1w=0;
        double razcenw=0;
        double iznrazdw=0;
        double rabatw=0;
        int porezidw=0;
        int sklaidw=0;
        int komtidw=0;
        // Passed unchanged to Procedure.upisCena for every line.
        zalihe=99999;
        stari_iznosrabw=0;

        CursorTableModel rs;
     
        // With stari_iznosrabw just reset to 0, a nonzero amount wins: the rate is the amount as a
        // percentage of the base, e.g. 50 of 1000 gives 5.00; an amount of 0 falls back to the
        // typed percentage.
        if (stari_iznosrabw!=iznos) { rabatw=NumberUtil.round(iznos/saldoiznd*100,2); }else{ rabatw=proc; }
        
        SystemOut.println("***********rabatw"+rabatw);
        
        ArrayList<Object> params = new ArrayList<Object>();
        
        params.add(prometid);
        if (rbr_do!=0){
            params.add(rbr_od);
            params.add(rbr_do);
        }

        // Joins each line to its header to get KOMTID and SKLAID; ordered by RBR so that among
        // equal discounts the last line becomes the one that takes the rounding remainder.
        String sql = 
                  "SELECT RBR,IZND,IZNFAKT,KOL,AKCIZA,TAKSA,POREZID,IZPDV,ULPDV,IZNRED,IZNRED1, IZNRABAT,PROMET.KOMTID,MALCEN,IZNMALD,NOMENID,PROMET.SKLAID FROM "
                + TABELAS + " as PROMETS"
                + " LEFT OUTER JOIN "+TABELA +" as PROMET ON PROMETS."+(TABELA.equalsIgnoreCase("predrac")?"PREDRACID":"PROMETID")+"=PROMET.ID"
                + " WHERE "+(TABELA.equalsIgnoreCase("predrac")?"PREDRACID =? ":"PROMETID =? ") + (rbr_do!=0?"AND PROMETS.RBR between ? and ? ":"")
                + " ORDER BY RBR" ;
     
        CursorTableModel pom_promets = DataCollector.vratiKursorZa(sql, params);
        
            for(int i=0;i<pom_promets.getRowCount();i++){

                 rbrw=pom_promets.getIntAtCol(i,"RBR");
                 izndw=pom_promets.getDoubleAtCol(i,"IZND");
                  SystemOut.println("***********iznfaktw"+iznfaktw);
                 iznfaktw=pom_promets.getDoubleAtCol(i,"IZNFAKT");
                 SystemOut.println("***********iznfaktw1"+iznfaktw);
                 kolw=pom_promets.getDoubleAtCol(i,"KOL");
                 akcizaw=pom_promets.getDoubleAtCol(i,"AKCIZA");
                 taksaw=pom_promets.getDoubleAtCol(i,"TAKSA");
                 porezidw=pom_promets.getIntAtCol(i,"POREZID");
                 izpdvw=pom_promets.getDoubleAtCol(i,"IZPDV");
                 ulpdvw=pom_promets.getDoubleAtCol(i,"ULPDV");
                 sklaidw=pom_promets.getIntAtCol(i,"SKLAID");
                 komtidw=pom_promets.getIntAtCol(i,"KOMTID");

                 iznredw=pom_promets.getDoubleAtCol(i,"IZNRED");
                 iznred1w=pom_promets.getDoubleAtCol(i,"IZNRED1");

                 // Per-line discount on the invoiced amount, rounded to 2 decimals, e.g. 10% of
                 // 33.34 gives 3.33; the net value then adds IZNRED and IZNRED1.
                 iznrabatw=NumberUtil.round((rabatw*iznfaktw)/100,2);  
                 izndw=iznfaktw-iznrabatw+iznredw+iznred1w;

                 dodajUslov("ID", komtidw);
                 rs = findCol("komt","PDV");

                 // Unless the box says excise is in the purchase price, quantity times the
                 // per-unit excise is added, rounded to 2 decimals; tax is handled the same way
                 // below.
                 if(!checkAkciza.isSelected()){ izndw= izndw + NumberUtil.round(kolw * akcizaw,2); }

                 if(!checkTaksa.isSelected()){ izndw= izndw + NumberUtil.round(kolw * taksaw,2); }

                 // Input VAT is reset for each line and stays 0 for PU movements, for a company
                 // without VAT, or when the tax rate row is missing.
                 ulpdvw=0.0;

                 if(Procedure.pdv_preduzeca && !vrsta.equalsIgnoreCase("PU")) {
                     dodajUslov("ID", porezidw);
                     rs = findCol("porez","PROCENAT");
                     // Tax base is invoiced minus discount plus quantity times excise. Example:
                     // rate 21 on 100 minus 5 plus 0 gives 19.95.
                     ulpdvw = (!rs.isEmpty())? NumberUtil.round(rs.getDoubleAtCol("PROCENAT")*((iznfaktw - iznrabatw + (kolw*akcizaw))/100),2) :0.0;
                 }
                 
                 // For store types M and Q the margin also subtracts the line's IZPDV from
                 // IZNMALD; the comparison uses the untrimmed field text.
                 if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())){ 
                        SystemOut.println("***********iznrazdwpre"+iznrazdw);
                        SystemOut.println("***********iznmaldwpre"+iznmaldw);
                        SystemOut.println("***********izndwpre"+izndw);
                        SystemOut.println("***********izpdvwpre"+izpdvw);
                        iznrazdw=pom_promets.getDoubleAtCol(i,"IZNMALD")-izndw-pom_promets.getDoubleAtCol(i,"IZPDV");
                    }else{
                        SystemOut.println("***********iznrazdwpre11"+iznrazdw);
                        iznrazdw=pom_promets.getDoubleAtCol(i,"IZNMALD")-(izndw);
                 }
                 // Margin as a percentage of the net value, 3 decimals; 0 when there is no
                 // difference.
                 if (iznrazdw!=0){
                     razcenw=NumberUtil.round((iznrazdw*100)/(izndw),3);  
                  }else{
                     razcenw=0.0;  
                  }
                  // Using >= makes a later line win ties, so with equal discounts the highest RBR
                  // gets the remainder.
                  if (iznrabatw>=maxiznrabw){ maxiznrabw=iznrabatw;maxrbrw=rbrw;};
                  sumaiznrabatw=sumaiznrabatw+iznrabatw;

                  // These conditions and the dodajUpis values below are consumed together by
                  // insertTab on the line table.
                  dodajUslov(TABELA.equalsIgnoreCase("predrac")?"PREDRACID":"PROMETID", prometid);
                  dodajUslov("RBR",pom_promets.getDoubleAtCol(i,"RBR"));


                  // TROSMAL and TROSMAL1 express IZNRED and IZNRED1 as percentages of the
                  // discounted invoiced amount.
                  dodajUpis("TROSMAL",NumberUtil.round((iznredw*100)/(iznfaktw-iznrabatw),3));
                  dodajUpis("TROSMAL1",NumberUtil.round((iznred1w*100)/(iznfaktw-iznrabatw),3));
                  dodajUpis("RABAT",NumberUtil.round(rabatw,2));
                  dodajUpis("IZNRABAT",iznrabatw);
                  dodajUpis("RAZCEN", razcenw);
                  dodajUpis("IZNRAZD",iznrazdw);
                  dodajUpis("ULPDV", ulpdvw);
                  dodajUpis("IZND",izndw);
                  SystemOut.println("***********izndwpis111--"+izndw);
                  SystemOut.println("***********kolwupis111--"+kolw);
                  SystemOut.println("**********NABCENs22211--"+NumberUtil.round((izndw/kolw),3));
                  
                  // Unit purchase price is net value over quantity, rounded to 5 or 3 decimals per
                  // the constructor flag; the same figure goes to upisCena.
                  dodajUpis("NABCEN",NumberUtil.round((izndw/kolw),prosjecnaNabavna5Decimala?5:3));
                  dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
                  dodajUpis("DATUM_I", new Date());
                  insertTab(TABELAS);

                  // Only UL, IN and PU movements push the new price to Procedure.upisCena, with
                  // the line's item, store, year and store type.
                  if(vrsta.equalsIgnoreCase("UL") || vrsta.equalsIgnoreCase("IN") || vrsta.equalsIgnoreCase("PU")){

                      Procedure.upisCena(pom_promets.getIntAtCol(i,"NOMENID"), pom_promets.getIntAtCol(i,"SKLAID"), godina, vrstaskladista, zalihe, pom_promets.getDoubleAtCol(i,"MALCEN"),NumberUtil.round((izndw/kolw),prosjecnaNabavna5Decimala?5:3));

                  }
            }

        // rounding difference is added to the line with the largest discount
        razlikaw=iznos-sumaiznrabatw;
        // Example: 10.00 over lines of 33.33, 33.33 and 33.34 gives 3.33 each, sum 9.99, so 0.01
        // is added to the last of them. The second test again only requires a nonzero amount,
        // since stari_iznosrabw is 0 here.
        if (razlikaw!=0  && stari_iznosrabw!=iznos){
              ArrayList<Object> params1 = new ArrayList<Object>();

                SystemOut.println("***********druga petlja--");

                params1.add(prometid);
                if (rbr_do!=0){
                    params1.add(rbr_od);
                    params1.add(rbr_do);
                }

                dodajUslov( TABELA.equalsIgnoreCase("predrac")?"PREDRACID":"PROMETID", prometid);
                dodajUslov("RBR",maxrbrw);
                // Reads the chosen line back from the line table, so IZNRABAT here is whatever
                // that line holds after the loop's write.
                CursorTableModel promets = readTab(TABELAS);
                if (!promets.isEmpty()){
                    rbrw=promets.getIntAtCol("RBR");
                };

                izndw=promets.getDoubleAtCol("IZND");
                iznfaktw=promets.getDoubleAtCol("IZNFAKT");
                kolw=promets.getDoubleAtCol("KOL");
                akcizaw=promets.getDoubleAtCol("AKCIZA");
                taksaw=promets.getDoubleAtCol("TAKSA");
                porezidw=promets.getIntAtCol("POREZID");
                izpdvw=promets.getDoubleAtCol("IZPDV");
                ulpdvw=promets.getDoubleAtCol("ULPDV");

                iznredw=promets.getDoubleAtCol("IZNRED");
                iznred1w=promets.getDoubleAtCol("IZNRED1");
                // The line's discount takes the remainder and its values are recomputed as in the
                // loop; here the VAT base is invoiced minus discount without the excise term, and
                // the margin outside M and Q is rounded to 3 decimals.
                iznrabatw=promets.getDoubleAtCol("IZNRABAT")+razlikaw;
                izndw=iznfaktw-iznrabatw+iznredw+iznred1w;

                if(!checkAkciza.isSelected()){ izndw= izndw + NumberUtil.round(kolw * akcizaw,2); }

                if(!checkTaksa.isSelected()){ izndw= izndw + NumberUtil.round(kolw * taksaw,2); }

                ulpdvw=0.0;

                if(Procedure.pdv_preduzeca && !vrsta.equalsIgnoreCase("PU")) {
                    dodajUslov("ID", porezidw);
                    rs = findCol("porez","PROCENAT");
                    ulpdvw = (!rs.isEmpty())? NumberUtil.round(rs.getDoubleAtCol("PROCENAT")*((iznfaktw - iznrabatw)/100),2) :0.0;
                }

                if ("M".equals(txtSifrasVrsta.getText()) || "Q".equals(txtSifrasVrsta.getText())) {
                 iznrazdw=promets.getDoubleAtCol("IZNMALD")-izndw-promets.getDoubleAtCol("IZPDV");
                  }else{
                     iznrazdw=NumberUtil.round(promets.getDoubleAtCol("IZNMALD")-(izndw),3);
                 }
                 if (iznrazdw!=0){
                     razcenw=NumberUtil.round((iznrazdw*100)/(izndw),3);
                  }else{
                     razcenw=0.0;
                 }

                  dodajUslov( TABELA.equalsIgnoreCase("predrac")?"PREDRACID":"PROMETID", prometid);
                  dodajUslov("RBR",promets.getDoubleAtCol("RBR"));

                  dodajUpis("TROSMAL",NumberUtil.round((iznredw*100)/(iznfaktw-iznrabatw),3));
                  dodajUpis("TROSMAL1",NumberUtil.round((iznred1w*100)/(iznfaktw-iznrabatw),3));
                  dodajUpis("RABAT",NumberUtil.round(rabatw,2));
                  dodajUpis("IZNRABAT",iznrabatw);
                  dodajUpis("RAZCEN", razcenw);
                  dodajUpis("IZNRAZD",iznrazdw);
                  dodajUpis("ULPDV", ulpdvw);
                  dodajUpis("IZND",izndw);

                  dodajUpis("NABCEN",NumberUtil.round((izndw/kolw),prosjecnaNabavna5Decimala?5:3));
                  dodajUpis("SIFKOR_I", Procedure.sifra_korisnika);
                  dodajUpis("DATUM_I", new Date());
                  insertTab(TABELAS);

                  if(vrsta.equalsIgnoreCase("UL") || vrsta.equalsIgnoreCase("IN") || vrsta.equalsIgnoreCase("PU")){

                      // The store id passed here is sklaidw as left by the loop's last row.
                      Procedure.upisCena(promets.getIntAtCol("NOMENID"), sklaidw, godina, vrstaskladista, zalihe, promets.getDoubleAtCol("MALCEN"),NumberUtil.round((izndw/kolw),prosjecnaNabavna5Decimala?5:3));

                  }
        };

        // Closes the dialog and returns focus to the field given to the constructor; the result is
        // always false.
        dispose();
        SwingUtil.setFocusTo(txtFocus, true);
        return false; }
}

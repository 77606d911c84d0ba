/*
 * Builds a multi-level bill-of-materials report for a range of product codes or for a product
 * name, optionally limited to one production phase. The finished rows go to a print dialog and
 * then to the report runner. unosIspravanDo reads the inputs through saEkrana, switches which
 * filter fields are visible, checks the code range and resolves proizvodid, which both the phase
 * browse filter and printPressed depend on. printPressed runs the first-level query on the sastav
 * table, then dopuniNivoe recursively inserts each component's own components beneath it in the
 * same cursor. The shared fields sifra_od, sifra_do, nomen, faza and proizvodid are only current
 * after unosIspravanDo has run.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class IzvSastavnicaPoluproizvodiNivoi extends IzvjestajFrame {
    
    JTextField txtSifraod;
    JTextField txtSifrado;
    JTextField txtNomenklatura;
    JTextField txtFaza;
    JTextField txtFazaNatpis;
    
    JLabel lblNomen;
    JLabel lblSifod;
    JLabel lblSifdo;
    
    JRadioButton radioSifra;
    JRadioButton radioNaziv;
    
    JButton cmd_nastavi;
    
    int sklaid;
    
    int sifra_od;
    int sifra_do;
    int faza;
    int fazaid;
    /**
     * Null unless the by-name option is selected and the name field holds text; printPressed adds
     * the LIKE filter only when it is non-null.
     */
    String nomen;
    
    /**
     * ID from nomen for the code in sifra_od, or 0 when none is found; set in unosIspravanDo and
     * read by the phase lookup and the phase browse filter.
     */
    int proizvodid;
    
    private static final long serialVersionUID = 1L;
    
    public IzvSastavnicaPoluproizvodiNivoi(Application app, int proizvod, int faza) {
        super(app);
        setTitle("Normativ repromaterijala sa poluproizvodima po nivoima / SASTAVNICA");
        // Runs before the passed codes are written into the fields, so it reads them while still
        // empty as 0 and passes; its effect here is the initial show/hide of the code and name
        // rows.
        unosIspravanDo(txtSifraod);
        this.sifra_od = proizvod;
        this.sifra_do = proizvod;
        this.faza = faza;
        txtSifraod.setText(""+sifra_od);
        txtSifrado.setText(""+sifra_do);
        txtFaza.setText(""+faza);
        pack();        
    }

    protected void initComponents() {
        
        txtSifraod = SwingUtil.createSelectAllTextField(65,true,4); 
        txtSifraod.addFocusListener(new ProveraUnosaListener(this));
        txtSifraod.setDocument(new NumberDocument(6));
        
        txtSifrado = SwingUtil.createSelectAllTextField(65,true,4); 
        txtSifrado.addFocusListener(new ProveraUnosaListener(this));    
        txtSifrado.setDocument(new NumberDocument(6));
        
        txtNomenklatura = SwingUtil.createSelectAllTextField(321,true); 
        txtNomenklatura.addFocusListener(new ProveraUnosaListener(this));
        txtNomenklatura.setDocument(new StringDocument(40));
        
        txtFaza = SwingUtil.createSelectAllTextField(35,true,4); 
        txtFaza.addFocusListener(new ProveraUnosaListener(this));
        txtFaza.setDocument(new NumberDocument(3));
        
        txtFazaNatpis = SwingUtil.createReadOnlyTextField(285);
        // Keyboard browse on the phase field, looking up FAZA/SIFRA/OPIS in
        // proizvodnja.proiz_faza; unosIspravanDo later replaces this binding with one filtered by
        // company and product.
        txtFaza.addKeyListener(new BrowseListener(txtFaza,"FAZA","SIFRA","OPIS",application,"proizvodnja.proiz_faza")); 
        
        radioSifra = SwingUtil.createJRadioButton("Po šifri", true);
        radioNaziv = SwingUtil.createJRadioButton("Po nazivu",false);
        
        // Both radios report to actionPerformed, which switches the visible filter row.
        radioSifra.addActionListener(this); 
        radioNaziv.addActionListener(this); 
        
    }

    public void actionPerformed(ActionEvent e) {
        SystemOut.println("aaaaaaa**************");
        // Called for its side effects, reading the screen and showing the row for the chosen mode;
        // its result is not used here.
        unosIspravanDo(txtSifraod);
        if (radioSifra.isSelected()){
            SwingUtil.setFocusTo(txtSifraod, true);
        }
        if (radioNaziv.isSelected()){
            SwingUtil.setFocusTo(txtNomenklatura, true);
        }
    }
    
    protected void layoutComponentsEast(Container container) {
        
    }

    protected void layoutComponentsNorth(Container container) {
        // Three grid rows hold the code range, the name and the phase; the radio row sits above
        // them in the border pane.
        JPanel content = createGridPane(3,1);
        JPanel content1=createBorderPane();
        JPanel row = createFlowPane();
        
        java.util.ArrayList<JRadioButton> rBtns = new java.util.ArrayList<JRadioButton>();
        rBtns.add(radioSifra);
        rBtns.add(radioNaziv);
        
        row.add(SwingUtil.createJLabel(" ",60));
        row.add(SwingUtil.createRadioGroupPane(rBtns));
        content1.add(row,BorderLayout.NORTH);
        
        
        row = createFlowPane();
        lblSifod = SwingUtil.createJLabel("Šifra od:",60);
        lblSifdo = SwingUtil.createJLabel(" do: ");
        row.add(lblSifod);
        row.add(txtSifraod);
        row.add(lblSifdo);
        row.add(txtSifrado);
        content.add(row);
        
        row = createFlowPane();
        lblNomen = SwingUtil.createJLabel("Naziv:",60);
        row.add(lblNomen);
        row.add(txtNomenklatura);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Faza:",60));
        row.add(txtFaza);
        row.add(txtFazaNatpis);
        content.add(row);
        
        content1.add(content,BorderLayout.SOUTH);
        
        container.add(content1); 
        
        
        
    }

    protected void layoutComponentsSouth(Container container) {
        JPanel content = createGridPane(2,1);
        
        cmd_nastavi = createButton(new IzvStampaPodatakaAction(this,"Nastavi","SastavnicaSaPoluproizvodimaNivoi"));  
        
        content.add(cmd_nastavi);
        container.add(content);        
    }

    protected void layoutComponentsWest(Container container) {
        
    }
    
    public void saEkrana() {
        // Empty or non-numeric text falls back to 0, which the validation treats as no code
        // entered.
        sifra_od = NumberUtil.strToIntDef(txtSifraod.getText().trim(),0);
        sifra_do = NumberUtil.strToIntDef(txtSifrado.getText().trim(),0);
        nomen = radioNaziv.isSelected()?TextUtil.nullIfEmpty(txtNomenklatura.getText().trim()):null;
        faza = NumberUtil.strToIntDef(txtFaza.getText().trim(),0);
    }

    public void printPressed(java.awt.Component control,String name,String report){
        //nastavi
        if (!unosIspravanDo(control)) return;
        String orderby = "";
        if (radioSifra.isSelected()) orderby = " order by PR.SIFRA,F.SIFRA,S.RBR";
        String izbor = "";
        if (radioNaziv.isSelected()) {
            orderby = " order by PR.NAZIV,F.SIFRA,S.RBR";
            // The name is bound as typed into PR.NAZIV LIKE ?, so only wildcards the user types
            // widen the match.
            izbor = nomen;
        }
        
        // Top-level rows are level 1; dopuniNivoe numbers deeper levels from here.
        int aNivo = 1;
        Map<String, Object> paramsMap = new HashMap();
        paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
         //odrediti id izabrane faze
        dodajUslov("PROIZVODID",proizvodid);
        dodajUslov("SIFRA",faza);
        CursorTableModel rs = findCol("faza","ID");
        fazaid = rs.isEmpty()?0:rs.getIntAtCol("ID");
        
        java.util.ArrayList<Object> params = new java.util.ArrayList();
        // Level label for the NIVO column: "1" padded right with underscores to 15 characters,
        // that is "1" followed by 14 underscores.
        params.add(TextUtil.padRight(aNivo+"",15,"_"));
        params.add(Procedure.sifra_preduzeca);
        // Parameters are added in the same order and under the same conditions as the matching
        // placeholders in the WHERE clause below, so the two must change together. The code range
        // applies only in code mode with an end code; a sifra_od of 0 then means from 0 up to
        // sifra_do.
        if (radioSifra.isSelected() && sifra_do != 0){
            params.add(sifra_od);
            params.add(sifra_do);
        }
        if (nomen != null) params.add(izbor);
        if (fazaid!=0) params.add(fazaid);
        String sql = "SELECT  S.SIFRAP,(PR.SIFRA)PROIZVOD, PR.KATBROJ KATBROJ_P, PR.FAB_BROJ FAB_BROJ_P,(PR.NAZIV)PROIZNAZ,(PR.JM)PROIZJM,(F.OPIS)FAZANAZIV,(F.SIFRA)FAZA,"
                    + "? NIVO, (PR.SIFRA)PROIZVOD_N, PR.KATBROJ KATBROJ_P_N, S.RBR,(N.SIFRA)SIFRAN, N.KATBROJ, N.FAB_BROJ,N.NAZIV,N.JM ,S.KOL,S.KALO  FROM sastav AS S "
                    + " LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID "
                    + " LEFT OUTER JOIN nomen AS N ON S.NOMENID = N.ID "
                    + " where S.SIFRAP= ? " +(radioSifra.isSelected() && sifra_do != 0?" and PR.SIFRA BETWEEN ? AND ? ":"")
                    +(nomen != null?" and PR.NAZIV LIKE ? ":"") +(fazaid != 0?" and S.FAZAID = ? ":"")
                    + orderby;

        
        CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
        // Expands ctm in place, so the report receives the first-level rows with every deeper
        // level inserted below its parent.
        dopuniNivoe(aNivo, ctm);
        
        StampaDialog sd = new StampaDialog(application.getMainFrame(),report,"Sastavnica",ctm);
        // Cancelling the dialog ends here without running the report.
        if (!sd.execute()) return;
        
        paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
        new PokreniReport(report,ctm,paramsMap,application,sd.naStampac,sd.stampacOpciono);             
    }
    
    /**
     * Recursively inserts, under each row of aKursor, the bill of the component in that row's
     * SIFRAN, one level deeper than aNivo. Each fetched child set is expanded first and then
     * copied in, so the tree is flattened depth-first. Copied rows keep the top-level row's
     * product and phase columns and take NIVO, component and quantity columns from the child.
     * Recursion stops at components that have no rows in sastav.
     */
    void dopuniNivoe(int aNivo,CursorTableModel aKursor){ 
        aNivo++;
        String orderby = "";
        if (radioSifra.isSelected()) orderby = " order by PR.SIFRA";
        if (radioNaziv.isSelected()) orderby = " order by PR.NAZIV";
        // Walks rows from last to first so that rows inserted after row i never shift the indices
        // of rows still to visit.
        for (int i = aKursor.getRowCount()-1; i >= 0; i--) {
            java.util.ArrayList<Object> params = new java.util.ArrayList();
            // Level label: the level number, passed to addLeft with aNivo-1 and a space, then
            // right-padded with underscores to 15 characters.
            params.add(TextUtil.padRight(TextUtil.addLeft(aNivo+"",aNivo-1," "),15,"_"));
            // With piramida on, child quantities are multiplied by the parent's KOL and rounded to
            // 8 decimals: a parent KOL of 2 and a child S.KOL of 0.5 give 1.0. The parent's KOL
            // was itself already multiplied, so the result is cumulative down the tree. Otherwise
            // the factor is 1 and the per-unit quantity is kept.
            params.add((Dodatak.piramida()?aKursor.getDoubleAtCol(i, "KOL"):1D));
            params.add(Procedure.sifra_preduzeca);
            // The parent row's component code becomes the product code of the child query.
            params.add(aKursor.getIntAtCol(i, "SIFRAN"));
            String sql = "SELECT S.SIFRAP,(PR.SIFRA)PROIZVOD, PR.KATBROJ KATBROJ_P, PR.FAB_BROJ FAB_BROJ_P,(PR.NAZIV)PROIZNAZ,(PR.JM)PROIZJM,(F.OPIS)FAZANAZIV,(F.SIFRA)FAZA,? NIVO,"
                    + "(PR.SIFRA)PROIZVOD_N, PR.KATBROJ KATBROJ_P_N,S.RBR, (N.SIFRA)SIFRAN, N.KATBROJ, N.FAB_BROJ,N.NAZIV,N.JM ,round(S.KOL*?,8)KOL,S.KALO  FROM sastav AS S "
                    + " LEFT OUTER JOIN faza AS F ON S.FAZAID = F.ID "
                    + " LEFT OUTER JOIN nomen AS PR ON S.PROIZVODID = PR.ID "
                    + " LEFT OUTER JOIN nomen AS N ON S.NOMENID = N.ID "
                    + " where S.SIFRAP= ? "
                    + " and PR.SIFRA = ? "
                    + orderby;

            CursorTableModel ctm = DataCollector.vratiKursorZa(sql, params);
            //ako postoji vece nivoe iza
            dopuniNivoe(aNivo,ctm);
            // Inserting from the last child to the first, each at i+1, leaves the children in ctm
            // order directly under row i.
            for (int j = ctm.getRowCount()-1; j >= 0; j--) {
                java.util.Vector red = new java.util.Vector();
                // The 19 values must follow the SELECT column order, since the row is inserted
                // into the same cursor the query filled.
                red.add(aKursor.getIntAtCol(i, "SIFRAP"));
                red.add(aKursor.getIntAtCol(i, "PROIZVOD"));
                red.add(aKursor.getStringAtCol(i, "KATBROJ_P"));
                red.add(aKursor.getStringAtCol(i, "FAB_BROJ_P"));
                red.add(aKursor.getStringAtCol(i, "PROIZNAZ"));
                red.add(aKursor.getStringAtCol(i, "PROIZJM"));
                red.add(aKursor.getStringAtCol(i, "FAZANAZIV"));
                red.add(aKursor.getIntAtCol(i, "FAZA"));
                red.add(ctm.getStringAtCol(j, "NIVO"));
                red.add(ctm.getIntAtCol(j, "PROIZVOD_N"));
                red.add(ctm.getStringAtCol(j, "KATBROJ_P_N"));
                red.add(ctm.getIntAtCol(j, "RBR"));
                red.add(ctm.getIntAtCol(j, "SIFRAN"));
                red.add(ctm.getStringAtCol(j, "KATBROJ"));
                red.add(ctm.getStringAtCol(j, "FAB_BROJ"));
                red.add(ctm.getStringAtCol(j, "NAZIV"));
                red.add(ctm.getStringAtCol(j, "JM"));
                red.add(ctm.getDoubleAtCol(j, "KOL"));
                red.add(ctm.getDoubleAtCol(j, "KALO"));
                aKursor.insertRow(i+1, red);
            }
        }
    }

    public boolean unosIspravanDo(java.awt.Component control) {
        // Every check below uses the values just read from the screen.
        saEkrana();
        if(radioSifra.isSelected()){
            txtNomenklatura.setVisible(false);
            lblNomen.setVisible(false);
            txtSifraod.setVisible(true);
            txtSifrado.setVisible(true);
            lblSifod.setVisible(true);
            lblSifdo.setVisible(true);
        } else{
            txtSifraod.setVisible(false);
            txtSifrado.setVisible(false);
            lblSifod.setVisible(false);
            lblSifdo.setVisible(false);
            txtNomenklatura.setVisible(true);
            lblNomen.setVisible(true);
        }
        //ako upisuje fazu
        if (control == txtFaza) {
            BrowseListener.razvezi(txtFaza);
            BrowseListener.povezi(txtFaza, "FAZA", "SIFRA", new String[]{"OPIS"},new Object[]{"WHERE SIFRAP=",
                Procedure.sifra_preduzeca + " AND PROIZVODID=" + proizvodid},application,"registar.artikli");
            return true;
        }
        // A start code with no end code is rejected; both at 0 passes and means no code range.
        if (sifra_od > 0 && sifra_do == 0 ) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite krajnju šifru artikla !");
            SwingUtil.setFocusTo(txtSifrado, true);
            return false;
        }
        // For example, a range from 10 to 5 is rejected and focus returns to the start field.
        if (sifra_od > sifra_do ) {
            SwingUtil.prikaziNeispravanUnos(this, "Prva sifra ne moze biti veca od druge !");
            SwingUtil.setFocusTo(txtSifraod, true);
            return false;
        }
        
        //odrediti id izabranog proizvoda
        if (Opcije.nomenpred) dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
        dodajUslov("SIFRA",sifra_od);
        CursorTableModel rs = readTab("nomen");
        // Only the start code is looked up, so proizvodid refers to the first product of the
        // range.
        proizvodid = rs.isEmpty()?0:rs.getIntAtCol("ID");
        SystemOut.println("Proizvodid: "+proizvodid);
        
        // ako je uneo vise od jednog proizvoda, ne popunjava se faza
        if (sifra_od != sifra_do) {
            faza = 0;
            txtFaza.setText("");
            SwingUtil.setFocusTo(cmd_nastavi,true);
            return true;
        }
        
        //ako je faza unesena
        if (faza != 0)  {
            dodajUslov("PROIZVODID",proizvodid);
            dodajUslov("SIFRA",faza);
            rs = findCol("faza","OPIS");
            txtFazaNatpis.setText(rs.isEmpty()?"":rs.getStringAtCol("OPIS"));
        }        
        
        
        return true;
    }


    
        
    
}

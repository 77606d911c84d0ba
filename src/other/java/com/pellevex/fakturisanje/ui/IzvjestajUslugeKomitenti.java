/*
 * Collects a required warehouse code and optional service and client codes, where 0 means none,
 * and prints one of three reports over komtusluga. Field text goes through saEkrana into sifras,
 * usluga and sifrak. unosIspravanDo checks these in field order and turns the warehouse code into
 * sklaid. printPressed then resolves the client code into komtid and asks StampaDialog for the
 * title and output. It builds an SQL query whose optional filters and parameter list grow
 * together, so placeholders and values line up. The report name picked by the button decides the
 * grouping and order.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IzvjestajUslugeKomitenti extends IzvjestajFrame {

    /**
     * Each code field has a read-only partner that NazivPoKljucuListener fills with the name found
     * for the code; unosIspravanDo treats an empty partner for a non-zero code as an unknown code.
     */
    private JTextField txtSifras;
    private JTextField txtSifrasNatpis;
    private JTextField txtUsluga;
    private JTextField txtUslugaNatpis;
    private JTextField txtSifrak;
    private JTextField txtSifrakNatpis;

    private int sifras = 0;
    private int usluga = 0;
    private int sifrak = 0;

    /**
     * Warehouse row ID for sifras within the current company, or 0 when none matches; set in
     * unosIspravanDo and again in printPressed.
     */
    private int sklaid = 0;

    private static final long serialVersionUID = 1L;

    public IzvjestajUslugeKomitenti(Application aApp) {
        super(aApp);
        setTitle(Nazivi.Izvještaji(false) + " registra usluga za komitente");
        pack();
    }

    /**
     * Opens the frame pre-filled: both the stored codes and the text fields are set, so a later
     * saEkrana reads back the same values.
     */
    public IzvjestajUslugeKomitenti(Application aApp, int aSifras, int aUsluga,int aSifrak) {
        super(aApp);
        setTitle(Nazivi.Izvještaji(false) + " registra usluga za komitente");
        sifras = aSifras;
        usluga = aUsluga;
        sifrak =aSifrak;
        txtSifras.setText("" + aSifras);
        txtUsluga.setText("" + aUsluga);
        txtSifrak.setText("" + aSifrak);

        pack();
    }

    @Override
    protected void initComponents() {
        txtSifras = SwingUtil.createSelectAllTextField(35, true, 4);
        // NumberDocument(3) restricts the warehouse and service fields; the client field has none
        // and is read by saEkrana with a default of 0.
        txtSifras.setDocument(new NumberDocument(3));
        txtSifras.addFocusListener(new ProveraUnosaListener(this));

        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(280);
        txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
        txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application)); 

        txtUsluga = SwingUtil.createSelectAllTextField(35, true, 4);
        txtUsluga.setDocument(new NumberDocument(3));
        txtUsluga.addFocusListener(new ProveraUnosaListener(this));

        txtUslugaNatpis = SwingUtil.createReadOnlyTextField(280);
        txtUsluga.addFocusListener(new NazivPoKljucuListener(txtUsluga, txtUslugaNatpis, "USLUGA", "SIFRA", "NAZIV"));
        txtUsluga.addKeyListener(KeyListeners.browseSkla(txtUsluga, application));

        txtSifrak = SwingUtil.createSelectAllTextField(35, true, 4);
        txtSifrak.addFocusListener(new ProveraUnosaListener(this));

        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(280);
        txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis, "KOMT", "SIFRA", "NAZIV"));
        txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak, application));
    }

    @Override
    protected void layoutComponentsEast(Container container) {
        JPanel content = createGridPane(0, 1);

        // The third argument reaches printPressed as aReport and selects the query grouping; only
        // PoUslugamaIKomitentima groups by service first, the other two by client, RBR and
        // service.
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po uslugama i komitentima", "PoUslugamaIKomitentima")));
        content.add(createButton(new IzvStampaPodatakaAction(this, "Po komitentima i uslugama", "RegistarUnosaUslugaZaKomitenta")));        
        content.add(createButton(new IzvStampaPodatakaAction(this, "Spisak komitenata", "PoUslugamaIKomitentimaBezUsluge")));        

        container.add(content);
    }

    @Override
    protected void layoutComponentsNorth(Container container) {
    }

    @Override
    protected void layoutComponentsSouth(Container container) {
    }

    @Override
    protected void layoutComponentsWest(Container container) {
        JPanel content = createGridPane(3, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("Skladište:", 58));
        row.add(txtSifras);
        row.add(txtSifrasNatpis);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Usluga:", 58));
        row.add(txtUsluga);
        row.add(txtUslugaNatpis);
        content.add(row);

        row = createFlowPane();

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Komitent:", 58));
        row.add(txtSifrak);
        row.add(txtSifrakNatpis);
        content.add(row);

        container.add(content);
    }

    @Override
    public void saEkrana() {
        // Empty or unparsable text becomes 0, which means no filter for service and client but a
        // missing value for the warehouse.
        sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
        usluga = NumberUtil.strToIntDef(txtUsluga.getText().trim(), 0);
        sifrak = NumberUtil.strToIntDef(txtSifrak.getText().trim(), 0);
    }

    @Override
    public void printPressed(Component aControl, String aName, String aReport) {
        SystemOut.println("PRINT !");
        if (!unosIspravanDo(aControl)) {
            return;
        }
            // Validation has passed; codes are re-read and sklaid is looked up again below with
            // the same company and warehouse conditions.
            saEkrana();

            Map<String, Object> paramsMap = new HashMap<String, Object>();
            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA",sifras);
            CursorTableModel rs = readTab("skla");
            boolean result =!rs.isEmpty();
            sklaid = result ? rs.getIntAtCol("ID") : 0;
            // The company condition on komt is added only when Opcije.komtpred is set; otherwise
            // the lookup uses the client code alone.
            if(Opcije.komtpred){
                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            }
            dodajUslov("SIFRA",sifrak);
            CursorTableModel komtrs = readTab("komt");
            // komtid stays 0 for sifrak 0 or an unknown code, and 0 leaves the client filter out
            // of the query.
            int komtid =!komtrs.isEmpty() ? komtrs.getIntAtCol("ID") : 0;



            // The dialog receives the client code; the report runs only when the dialog is
            // confirmed, taking its title and printer choices from it.
            StampaDialog sd = new StampaDialog(application.getMainFrame(), aReport, aName,sifrak);

            if (sd.execute()) {
                paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
                // parameters follow the order of the placeholders in the query
                ArrayList<Object> params = new ArrayList<Object>();
                params.add(sklaid);
                // Parameters are appended in placeholder order: sklaid 5, usluga 0, komtid 12
                // gives [5, 12] for KU.SKLAID=? and KU.KOMTID=?, with no service placeholder in
                // the SQL.
                if(usluga!=0){
                   params.add(usluga);
                }
                if(komtid!=0){
                    params.add(komtid);
                }

                String orderBy = aReport.equalsIgnoreCase("PoUslugamaIKomitentima")?"group by U.SIFRA,K.SIFRA order by U.SIFRA" :"group by K.SIFRA,KU.RBR, U.SIFRA order by K.SIFRA,KU.RBR, U.SIFRA";

                // The outer query numbers the rows 1, 2, 3 in the MySQL user variable @b, which
                // the joined derived table b resets to 0, so RED follows the inner grouping and
                // order.
                String sql ="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) as RED,T.SIFRA,T.NAZKOMT,T.RBR,T.USLUGA,T.NAZUSLUGE,T.KOL,T.CIJENA FROM (SELECT @b:=0)b, ";
                sql +="(select K.SIFRA AS 'SIFRA',K.NAZIV AS 'NAZKOMT',KU.RBR as 'RBR',KU.USLUGA AS 'USLUGA',U.NAZIV AS 'NAZUSLUGE',KU.KOL,U.CENA 'CIJENA' from komtusluga as KU LEFT OUTER JOIN skla AS S ON KU.SKLAID=S.ID LEFT OUTER JOIN komt AS K ON KU.KOMTID=K.ID LEFT OUTER JOIN usluga AS U ON KU.USLUGA=U.SIFRA  where KU.SKLAID=? "+ (usluga!=0?" and U.SIFRA=? ":" ") +(komtid!=0 ? " and KU.KOMTID=? ":" ")+orderBy+")T";

                new PokreniReport(aReport, sql, params, paramsMap, application, sd.naStampac, sd.stampacOpciono);
                
            }
    }

    @Override
    public boolean unosIspravanDo(Component aControl) {

        // Leaving the warehouse field accepts anything; the warehouse check runs when later fields
        // are left or on print.
        if (aControl == txtSifras) {
            return true;
        }

        saEkrana();

        // A warehouse code is required and must match a skla row of the current company; the
        // matching ID is kept in sklaid.
        if (sifras== 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru skladišta.");
            SwingUtil.setFocusTo(txtSifras, true);
            return false;
        } else {
            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
            dodajUslov("SIFRA", sifras);
            CursorTableModel rs = readTab("skla");
            sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

            if(sklaid ==0){
                SwingUtil.prikaziNeispravanUnos(this, "Ne postoji skladište pod tom šifrom!");
                SwingUtil.setFocusTo(txtSifras, true);
                return false;
            }
        }

        if (aControl == txtUsluga) {
            return true;
        }  
        // A non-zero service or client code counts as valid only if the lookup listener filled its
        // name field; 0 skips the check.
        if (usluga!= 0 && txtUslugaNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra usluge !");
            SwingUtil.setFocusTo(txtUsluga, true);
            return false;
        }

        
        if (aControl == txtSifrak) {
            return true;
        }
        if (sifrak!= 0 && txtSifrakNatpis.getText().length() == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra komitenta !");
            SwingUtil.setFocusTo(txtSifrak, true);
            return false;
        }

        return true;
        

    }
}

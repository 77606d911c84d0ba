/*
 * Builds a Swing frame that splits one order document (its predracs rows) into deliveries from up
 * to five other warehouses and posts them. onShow loads the document header and its rows into
 * pom_kartica, showing the ordered and already delivered quantity for each row. The user enters
 * warehouse codes, and leaving the hidden txtRadiFokusa field triggers puniListu. puniListu
 * resolves those codes to IDs and reloads the grid with per-warehouse stock. The onItem* handlers
 * turn typed keys into quantities in the KOL1..KOL5 columns. printPressed then writes one IT
 * promet document or one RZ predrac document per chosen warehouse, and needs puniListu to have run
 * first so that sklaid1..sklaid5 are set.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.table.ColRowRender;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DoubleEditor;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.robno.db.DataCollector;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class MagacinskaIsporuka extends ServisFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Row query for onShow. Its parameters are, in order, sklaid, godina (only when
	 * Opcije.viseGodina is set), vrprom, dok and prs. KOLISP adds up quantities already delivered
	 * for this article against this document. These are IT promets whose header has SIFRAS equal
	 * to the order's warehouse and BR_NAL equal to its DOK, plus RZ predracs matched through
	 * SKLAID1 and BR_NAL. Each (PRS.KOL-PRS.KOL) yields a numeric zero column that Java fills in
	 * later. KONTROLA1 starts at 1 for rows whose OZN2 is 'Z'.
	 */
	private String SQL_LIST =
        new StringBuilder()
            .append("SELECT 1 'O',PRS.OZN2 Z,PRS.RBR AS 'RBR',N.SIFRA AS 'ARTIKAL',N.NAZIV,PRS.KOL,COALESCE((SELECT SUM(KOL) FROM promet,promets where promet.id=promets.prometid and promet.SIFRAS=PRED.SKLAID ")
            .append(Opcije.viseGodina ? " AND promet.GODINA=PRED.GODINA " : "")
            .append(" and promet.VRPROM='IT' and promet.BR_NAL=PRED.DOK and promets.nomenid=PRS.NOMENID),0) ")

            .append("+COALESCE((SELECT SUM(KOL) FROM predrac p1,predracs ps1 where p1.id=ps1.predracid and p1.sklaid1=PRED.SKLAID ")
            .append(Opcije.viseGodina ? " AND p1.GODINA=PRED.GODINA " : "")
            .append(" and p1.VRPROM='RZ' and p1.BR_NAL=PRED.DOK and ps1.nomenid=PRS.NOMENID),0) as KOLISP")
            .append(",(PRS.KOL-PRS.KOL) as RAZLIKA,(PRS.KOL-PRS.KOL) RAZLIKA1, ")
            .append("if(PRS.VALUTA_PRODCENA<>0,PRS.VALUTA_PRODCENA,PRS.MALCEN) AS MALCEN")
            .append(",(PRS.KOL-PRS.KOL) KOL1,(PRS.KOL-PRS.KOL) KOL2, (PRS.KOL-PRS.KOL) KOL3,(PRS.KOL-PRS.KOL) KOL4, (PRS.KOL-PRS.KOL) KOL5,(PRS.KOL-PRS.KOL) LAG1,(PRS.KOL-PRS.KOL) LAG2, (PRS.KOL-PRS.KOL) LAG3,(PRS.KOL-PRS.KOL) LAG4, (PRS.KOL-PRS.KOL) LAG5")
            
            .append(",PRS.NOMENID,PRS.POREZID,PRS.PDV,PRS.PREDRACID, (PRS.KOL-PRS.KOL+IF(PRS.OZN2='Z',1.00,0.00)) KONTROLA1, (PRS.KOL-PRS.KOL) KONTROLA2 ")
            .append(" from predracs as PRS ")
            .append(" left outer join predrac as PRED on PRS.PREDRACID=PRED.ID ")
            .append(" left outer join nomen as N on PRS.NOMENID=N.ID ")
            .append(" where PRED.SKLAID=?  ")
            .append(Opcije.viseGodina ? " AND PRED.GODINA=? " : "")
            .append(" and PRED.VRPROM=? and PRED.DOK=?  and PRED.PRSID=? order by PRS.RBR")

            .toString();

    /**
     * Grid model shared by onShow, puniListu, the cell handlers and printPressed. Column order
     * matters because code refers to columns by index: O=0, Z=1, RBR=2, ARTIKAL=3, NAZIV=4, KOL=5,
     * KOLISP=6, RAZLIKA=7, RAZLIKA1=8, MALCEN=9, KOL1..KOL5=10..14, LAG1..LAG5=15..19.
     */
    CursorTableModel pom_kartica = new CursorTableModel();

    /**
     * Warehouse code of the order itself, as typed by users. sklaid holds the matching database
     * ID, which onShow finds through the skla table.
     */
    private int sifras = 0;
    /**
     * Codes of the up to five delivery warehouses, read from txtSifras1..5 by saEkrana. A value of
     * 0 means the slot is unused.
     */
    private int sifras1 = 0;
    private int sifras2 = 0;
    private int sifras3 = 0;
    private int sifras4 = 0;
    private int sifras5 = 0;
    private String sifrasNatpis = "";
    /**
     * The IDs in sklaid1..sklaid5 stay 0 until puniListu resolves the codes sifras1..sifras5.
     * printPressed posts against these IDs.
     */
    private int sklaid = 0;
    private int sklaid1 = 0;
    private int sklaid2 = 0;
    private int sklaid3 = 0;
    private int sklaid4 = 0;
    private int sklaid5 = 0;
    private String sifrasVrstaSkla = "";
    private String vrprom = "";
    private String vrpromNatpis = "";
    
    private int dok = 0;
    private Date dpo = null;
    private Date valuta = null;
    
    private String racun = "";
    private int sifrak = 0;
    private int komtid = 0;
    private String sifrakNatpis = "";
    /**
     * Set by printPressed to the document number chosen for each warehouse it posts. It is
     * overwritten on every warehouse pass.
     */
    private int malpromBrDok = 0;
    private Date malpromDatumDok = null;
    /**
     * Passed as the PRSID parameter of SQL_LIST. It is fixed at 0 in the constructor.
     */
    private int prs = 0;
    private int godina = 0;
    private int vozilo = 0;
    
    /**
     * Text typed so far into the quantity cell being edited. onItemDeselect clears it.
     */
    private String stara_kolicina="";
    /**
     * Set when '.' is typed, so that the next digit is appended after a decimal point.
     */
    private boolean tacka=false;
    /**
     * Quantity being edited. onItemSelect loads it from the cell, onItemInput updates it as keys
     * come in, and onItemDeselect writes it back.
     */
    private Double kolicina=0.0;
    
    private JTextField txtSifras;
    private JTextField txtSifras1;
    private JTextField txtSifras2;
    private JTextField txtSifras3;
    private JTextField txtSifras4;
    private JTextField txtSifras5;
    private JTextField txtVrprom;

    private JTextField txtDok;
    private JTextField txtDpo;
    private JTextField txtValuta;
    private JTextField txtRacun;
    private JTextField txtSifrak;
    private JTextField txtVozilo;
    private JTextField txtVoziloNatpis;
    private JTextField txtVoziloReg;
    private JTextField txtMalpromBrDok;
    private JTextField txtMalpromDatumDok;
    private JTextField txtBrDana;
    private JTextField txtMalpromDatVal;
    private JTextField txtSifrasNatpis;
    private JTextField txtVrpromNatpis;
    private JTextField txtSifrakNatpis;
    private JTextField txtVrstaSkla;
    /**
     * Zero-width field placed after the posting date. Running validation for it is what calls
     * puniListu.
     */
    private JTextField txtRadiFokusa;
    /**
     * Read-only target passed to PrviSlobodanBrojListener.pronadji when the first
     * automatskaNivelacija picks an NI document number.
     */
    private JTextField txtNI_Dok;
    
    private JButton btnKnjizenje = null;
    private JButton btnKnjizenje1 = null;

    /**
     * Stores the header values used by onShow. The display names and IDs are looked up again there
     * by code. valuta starts equal to the document date.
     */
    public MagacinskaIsporuka(Application aApp,int aSklaid,int aSifras,String aSifrasNatpis,String aSifrasVrsta,
        int aGodina, int aDok,Date aDpo,int aKomtid,int aSifrak,String aSifrakNatpis,String aVrprom) {

        super(aApp);
        setTitle("Magacinska isporuka");

        sifras = aSifras;
        vrprom = aVrprom;
        godina = aGodina;
        dok = aDok;
        prs = 0;
        dpo = aDpo;
        valuta = aDpo;
        racun = "";
        sifrak = aSifrak;
        vozilo = 0;
        // The posting date field must already exist at this point. It starts at today's date, and
        // saEkrana reads it into malpromDatumDok.
        txtMalpromDatumDok.setText(Util.formatDate(new Date()));

        pack();
    }

    
    public boolean citanjeStavke() {
      
        return false;
    }

    public boolean citanjeTab2() {
        
        return false;
    }
    
    protected void initComponents() {

        // The grid uses a double editor with a two-decimal pattern for numeric cells.
        tblSpisak = getTable(950, 330, new DoubleEditor("#########0.00"));

        txtSifras = SwingUtil.createReadOnlyTextField(40);
        txtSifras.setDocument(new NumberDocument(3));
        txtSifrasNatpis = SwingUtil.createReadOnlyTextField(250);
        txtVrstaSkla = SwingUtil.createReadOnlyTextField(40);

        txtVrprom = SwingUtil.createReadOnlyTextField(30);
        txtVrpromNatpis = SwingUtil.createReadOnlyTextField(150);

        txtDok = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);

        txtDpo = SwingUtil.createReadOnlyTextField(80);
        txtDpo.setDocument(new DateDocument());
        txtValuta = SwingUtil.createReadOnlyTextField(80);
        txtValuta.setDocument(new DateDocument());
        txtRacun = SwingUtil.createReadOnlyTextField(80, SwingConstants.LEFT);
        
        txtSifrak = SwingUtil.createReadOnlyTextField(50);
        txtSifrakNatpis = SwingUtil.createReadOnlyTextField(240);

        txtVozilo = SwingUtil.createReadOnlyTextField(50);
        txtVoziloNatpis = SwingUtil.createReadOnlyTextField(190);
        txtVoziloReg = SwingUtil.createReadOnlyTextField(80);
        
        // The five delivery warehouse fields and the date fields are the only editable inputs.
        // Each gets a ProveraUnosaListener bound to this frame, so its input is validated through
        // unosIspravanDo.
        txtSifras1 = SwingUtil.createSelectAllTextField(60, true);
        txtSifras1.setDocument(new NumberDocument(3));
        txtSifras1.addFocusListener(new ProveraUnosaListener(this));
        txtSifras2 = SwingUtil.createSelectAllTextField(60, true);
        txtSifras2.setDocument(new NumberDocument(3));
        txtSifras2.addFocusListener(new ProveraUnosaListener(this));
        txtSifras3 = SwingUtil.createSelectAllTextField(60, true);
        txtSifras3.setDocument(new NumberDocument(3));
        txtSifras3.addFocusListener(new ProveraUnosaListener(this));
        txtSifras4 = SwingUtil.createSelectAllTextField(60, true);
        txtSifras4.setDocument(new NumberDocument(3));
        txtSifras4.addFocusListener(new ProveraUnosaListener(this));
        txtSifras5 = SwingUtil.createSelectAllTextField(60, true);
        txtSifras5.setDocument(new NumberDocument(3));
        txtSifras5.addFocusListener(new ProveraUnosaListener(this));
        txtMalpromBrDok = SwingUtil.createSelectAllTextField(100, true);
        txtMalpromBrDok.setDocument(new NumberDocument(9));
        txtMalpromBrDok.addFocusListener(new ProveraUnosaListener(this));
        txtMalpromDatumDok = SwingUtil.createSelectAllTextField(80, true);
        txtMalpromDatumDok.setDocument(new DateDocument());
        txtMalpromDatumDok.addFocusListener(new ProveraUnosaListener(this));
        txtBrDana = SwingUtil.createSelectAllTextField(40, true, SwingConstants.RIGHT);
        txtBrDana.setDocument(new NumberDocument(3));
        txtBrDana.addFocusListener(new ProveraUnosaListener(this));
        txtMalpromDatVal = SwingUtil.createSelectAllTextField(80, true);
        txtMalpromDatVal.setDocument(new DateDocument());
        txtMalpromDatVal.addFocusListener(new ProveraUnosaListener(this));
        txtRadiFokusa = SwingUtil.createSelectAllTextField(0, true);
        txtRadiFokusa.addFocusListener(new ProveraUnosaListener(this));
        txtNI_Dok = SwingUtil.createReadOnlyTextField(50, SwingConstants.RIGHT);

    }

    public void naEkranStavku() {
        
    }

    public void naEkranTab2() {
        
    }

    public boolean brisanje() {
        
        return false;
    }

    @Override
    public boolean citanje() {
        
        return false;
    }

    public void naEkran() {
    }

    @Override
    public void saEkrana() {

        // Empty or non-numeric text becomes 0, which marks the slot as not chosen both in
        // unosIspravanDo and in printPressed.
        sifras1 = NumberUtil.strToIntDef(txtSifras1.getText().trim(), 0);
        sifras2 = NumberUtil.strToIntDef(txtSifras2.getText().trim(), 0);
        sifras3 = NumberUtil.strToIntDef(txtSifras3.getText().trim(), 0);
        sifras4 = NumberUtil.strToIntDef(txtSifras4.getText().trim(), 0);
        sifras5 = NumberUtil.strToIntDef(txtSifras5.getText().trim(), 0);
        malpromDatumDok = Util.strToDate(txtMalpromDatumDok.getText().trim());
    }

    public boolean upis() {
        
        return false;
    }

    protected void layoutComponentsEast(Container aContainer) {
        
    }

    /**
     * Top area with three header rows (warehouse with type and movement type, date, customer). The
     * warehouse choice panel from buildPanel sits under them.
     */
    protected void layoutComponentsNorth(Container aContainer) {

        JPanel content1 = createBorderPane();
            final JPanel content = createGridPane(4, 1);

                JPanel row = createFlowPane();
            	row.add(SwingUtil.createJLabel("Skladište:", 65));
            	row.add(txtSifras);
            	row.add(txtSifrasNatpis);
            	row.add(txtVrstaSkla);
            	row.add(SwingUtil.createJLabel("Vr. Prom:", 45));
            	row.add(txtVrprom);
            	row.add(txtVrpromNatpis);
            	row.add(SwingUtil.createJLabel("Dok:", 25));
            	row.add(txtDok);
                content.add(row);

                row = createFlowPane();
            	row.add(SwingUtil.createJLabel("Datum:", 65));
            	row.add(txtDpo);
                content.add(row);
                row = createFlowPane();
            	row.add(SwingUtil.createJLabel("Komitent:", 65));
            	row.add(txtSifrak);
            	row.add(txtSifrakNatpis);
                content.add(row);
                
            content1.add(content, BorderLayout.NORTH);
            content1.add(buildPanel(), BorderLayout.SOUTH);
        aContainer.add(content1);
    }

    /**
     * Single row with the five delivery warehouse fields, the posting date and the hidden
     * txtRadiFokusa. txtRadiFokusa comes last, so it follows the date in layout order.
     */
    private JPanel buildPanel() {

            final JPanel content = createGridPane(1, 1);
            SwingUtil.addEmptyBorder(content, 1,7, 4, 20);
            SwingUtil.addTitledBorder(content, " Izbor skladišta za isporuku ");

            JPanel row = createFlowPane();
            	row.add(SwingUtil.createJLabel("Skl.1:", 65));
            	row.add(txtSifras1);
            	row.add(SwingUtil.createJLabel("Skl.2:", 65));
            	row.add(txtSifras2);
            	row.add(SwingUtil.createJLabel("Skl.3:", 65));
            	row.add(txtSifras3);
            	row.add(SwingUtil.createJLabel("Skl.4:", 65));
            	row.add(txtSifras4);
            	row.add(SwingUtil.createJLabel("Skl.5:", 65));
            	row.add(txtSifras5);
            	row.add(SwingUtil.createJLabel("Datum:", 65));
                row.add(SwingUtil.createJLabel("", 120));
            	row.add(txtMalpromDatumDok);
            	row.add(txtRadiFokusa);
            content.add(row);

        return content;
    }

    /**
     * The grid sits above two buttons. Both use IzvStampaPodatakaAction, and their labels are the
     * names printPressed uses to choose IT or RZ posting.
     */
    protected void layoutComponentsSouth(Container aContainer) {

        JPanel content1 = createBorderPane();
        JPanel row = createFlowPane();

            content1.add(SwingUtil.wrapInScrollPane(tblSpisak, true,false), BorderLayout.NORTH);

    	    btnKnjizenje = createButton(new IzvStampaPodatakaAction(this,"Knjiženje IT",""));
            row.add(createGridLabTxt(SwingUtil.createJLabel(""), btnKnjizenje));
    	    btnKnjizenje1 = createButton(new IzvStampaPodatakaAction(this,"Knjiženje RZ",""));
            row.add(createGridLabTxt(SwingUtil.createJLabel(""), btnKnjizenje1));
        content1.add(row, BorderLayout.SOUTH);

        aContainer.add(content1);
    }

    protected void layoutComponentsWest(Container aContainer) {
       
    }

    @Override
    public void onShow() {

        // Each lookup below first adds its conditions with dodajUslov and then reads a table. A
        // lookup that finds nothing falls back to empty text or 0.
        txtSifras.setText(""+sifras);

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras);

        CursorTableModel rs = readTab("skla");
        slogPronadjen = !rs.isEmpty();

        sifrasNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        sifrasVrstaSkla = slogPronadjen ? rs.getStringAtCol("VRSTA_SKLADISTA") : "";
        sklaid = slogPronadjen ? rs.getIntAtCol("ID") : 0;

        txtSifrasNatpis.setText(""+sifrasNatpis);
        txtVrstaSkla.setText(""+sifrasVrstaSkla);

        txtVrprom.setText(""+vrprom);

        dodajUslov("VRSTA",vrprom);
        rs = readTab("vrsta");

        slogPronadjen = !rs.isEmpty();

        vrpromNatpis=slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        txtVrpromNatpis.setText(""+vrpromNatpis);

        txtDok.setText(""+dok);

        // slogPronadjen here comes from the vrsta lookup. When that movement type is not found,
        // both date fields show today instead of dpo and valuta.
        txtDpo.setText(slogPronadjen ? Util.formatDate(dpo) : Util.formatDate(new Date()));
        txtValuta.setText(slogPronadjen ? Util.formatDate(valuta) : Util.formatDate(new Date()));
        txtRacun.setText(""+racun);

        txtSifrak.setText(""+sifrak);
        txtVozilo.setText(""+vozilo);
        // The komt table is read twice with the same conditions: the first read supplies komtid
        // and the second the customer name. SIFRAP is only added when Opcije.komtpred is set.
        if(Opcije.komtpred) {
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");

        komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        if(Opcije.komtpred) {
           dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        }
        dodajUslov("SIFRA", sifrak);
        rs = readTab("komt");

        slogPronadjen = !rs.isEmpty();
        sifrakNatpis = slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        txtSifrakNatpis.setText(""+sifrakNatpis);

        // vozilo is 0 from the constructor, so this lookup uses code 0.
        dodajUslov("SIFRA", vozilo);
        rs = readTab("vozila");
        slogPronadjen = !rs.isEmpty();

        String vozilaNatpis=slogPronadjen ? rs.getStringAtCol("NAZIV") : "";
        String vozilaReg=slogPronadjen ? rs.getStringAtCol("BROJ") : "";
        txtVoziloNatpis.setText(""+vozilaNatpis);
        txtVoziloReg.setText(""+vozilaReg);

        // The parameter order must match the placeholders of SQL_LIST. godina is only included
        // when the multi-year condition is part of the query text.
        ArrayList<Object> params = new ArrayList<Object>();
                        params.add(new Integer(sklaid));
                        if(Opcije.viseGodina){ params.add(new Integer(godina)); }
                        params.add(vrprom);
                        params.add(new Integer(dok));
                        params.add(new Integer(prs));
								
        // The index array names the O column (0) and the KOL1..KOL5 columns (10..14).
        pom_kartica = DataCollector.vratiKursorZa(SQL_LIST,params,new Integer[] {new Integer(0),new Integer(10),new Integer(11),new Integer(12),new Integer(13),new Integer(14)});

        if (!pom_kartica.isEmpty()) {

        for (int i = 0; i < pom_kartica.getRowCount(); i++) {
              // RAZLIKA is the quantity still to deliver, KOL minus KOLISP. RAZLIKA1 starts equal
              // to it and later shrinks as quantities are entered. For example, KOL 10 and KOLISP
              // 4 give 6 for both.
              pom_kartica.setValueAt(new Boolean(false), i, "O");
              pom_kartica.setValueAt(new Double(pom_kartica.getDoubleAtCol(i, "KOL")
                  -pom_kartica.getDoubleAtCol(i,"KOLISP")), i, "RAZLIKA");

              pom_kartica.setValueAt(new Double(pom_kartica.getDoubleAtCol(i, "KOL")
                  -pom_kartica.getDoubleAtCol(i,"KOLISP")), i, "RAZLIKA1");

              // A row with nothing left to deliver gets KOLISP+1 on KONTROLA1. A closed ('Z') row
              // that is fully delivered therefore reaches 2, an open one 1.
              if(pom_kartica.getDoubleAtCol(i, "RAZLIKA")==0.00)pom_kartica.setValueAt(new Double(pom_kartica.getDoubleAtCol(i, "KONTROLA1")+1), i, "KONTROLA1");


              }
        
          configureTable();
        }

        // Reads the input fields so that sifras1..sifras5 are current before later validation and
        // column setup.
        saEkrana();

    }

    @Override
    protected void configureTable(){

    	// Runs only when a model with columns has been loaded. super.configureTable runs in every
    	// case.
    	if (pom_kartica.getColumnCount() != 0) {

    		final ColRowRender render;

    		tblSpisak.setModel(pom_kartica);
        tblSpisak.setName("tblSpisak");    	

        render = (ColRowRender) tblSpisak.getDefaultRenderer(Double.class);
        // The Double renderer is given the indexes of KONTROLA1 and KONTROLA2 and the value 2.0.
        // This matches the KONTROLA1 total of a closed, fully delivered row.
        render.postaviKoloneZaUporedivanjeZbogCrvenogReda(pom_kartica.findColum("KONTROLA1"),pom_kartica.findColum("KONTROLA2"),2.0);
        
        SwingUtil.setColumn(tblSpisak, "O", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "Z", 10,20,50);
        SwingUtil.setColumn(tblSpisak, "RBR", "Rbr",40, 50, 80);
        SwingUtil.setColumn(tblSpisak, "ARTIKAL", "Artikal", 40,60,90);
        SwingUtil.setColumn(tblSpisak, "NAZIV", "Naziv artikla", 120,200,450);
        SwingUtil.setColumn(tblSpisak, "KOL", "Količina", 50,80,100);
        SwingUtil.setColumn(tblSpisak, "KOLISP","Kol. Isp.", 50,70,90);
        SwingUtil.setColumn(tblSpisak, "MALCEN", "Cena", 50,70,90);
        SwingUtil.setColumn(tblSpisak, "RAZLIKA", "Razlika0", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "RAZLIKA1", "Razlika", 50,70,90);
        // The KOLn and LAGn columns are only given visible widths when warehouse slot n holds a
        // code. Their headers carry that code, so warehouse 7 in slot 1 gives "Kol7" and "Lag7".
        // Unused slots stay in the model with zero widths.
        if(sifras1>0)SwingUtil.setColumn(tblSpisak, "KOL1", "Kol"+sifras1, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "KOL1", "Kol"+sifras1, 0,0,0);
        if(sifras2>0)SwingUtil.setColumn(tblSpisak, "KOL2", "Kol"+sifras2, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "KOL2", "Kol"+sifras2, 0,0,0);
        if(sifras3>0)SwingUtil.setColumn(tblSpisak, "KOL3", "Kol"+sifras3, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "KOL3", "Kol"+sifras3, 0,0,0);
        if(sifras4>0)SwingUtil.setColumn(tblSpisak, "KOL4", "Kol"+sifras4, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "KOL4", "Kol"+sifras4, 0,0,0);
        if(sifras5>0)SwingUtil.setColumn(tblSpisak, "KOL5", "Kol"+sifras5, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "KOL5", "Kol"+sifras5, 0,0,0);
        
        if(sifras1>0)SwingUtil.setColumn(tblSpisak, "LAG1", "Lag"+sifras1, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "LAG1", "Lag"+sifras1, 0,0,0);
        if(sifras2>0)SwingUtil.setColumn(tblSpisak, "LAG2", "Lag"+sifras2, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "LAG2", "Lag"+sifras2, 0,0,0);
        if(sifras3>0)SwingUtil.setColumn(tblSpisak, "LAG3", "Lag"+sifras3, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "LAG3", "Lag"+sifras3, 0,0,0);
        if(sifras4>0)SwingUtil.setColumn(tblSpisak, "LAG4", "Lag"+sifras4, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "LAG4", "Lag"+sifras4, 0,0,0);
        if(sifras5>0)SwingUtil.setColumn(tblSpisak, "LAG5", "Lag"+sifras5, 50,80,100);
        else SwingUtil.setColumn(tblSpisak, "LAG5", "Lag"+sifras5, 0,0,0);
        
        
        // ID, tax and control columns stay in the model for posting and the renderer, but are
        // given zero widths.
        SwingUtil.setColumn(tblSpisak, "NOMENID",0,0,0);
        SwingUtil.setColumn(tblSpisak, "POREZID",0,0,0);
        SwingUtil.setColumn(tblSpisak, "PREDRACID",0,0,0);
        SwingUtil.setColumn(tblSpisak, "PDV",0,0,0);
        SwingUtil.setColumn(tblSpisak, "KONTROLA1", 0,0,0);
        SwingUtil.setColumn(tblSpisak, "KONTROLA2", 0,0,0);



       }

        super.configureTable();

    }
    
    @Override
    public boolean unosIspravanDo(Component aControl) {
        
        // Checks run in field order, and each returns true as soon as aControl is the field just
        // reached. A field is thus only checked against the main warehouse and the fields before
        // it.
        saEkrana();

        if(aControl==txtSifras1)return true;
        // Slot 1 must differ from the main warehouse even when it is 0.
        if (sifras==sifras1) {
            SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna!");
            SwingUtil.setFocusTo(txtSifras1, true);
            return false;
        }
        if( aControl==txtSifras2)return true;
        // For slots 2 to 5, a 0 is accepted and a nonzero code must differ from the main warehouse
        // and from every earlier slot. For example, sifras=1, sifras1=2, sifras2=2 puts the focus
        // back on txtSifras2.
        if ((sifras2!=0)&&(sifras==sifras2||sifras1==sifras2)) {
          SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna!");
          SwingUtil.setFocusTo(txtSifras2, true);
          return false;
        }
        if( aControl==txtSifras3)return true;
        if ((sifras3!=0)&&(sifras==sifras3||sifras1==sifras3||sifras2==sifras3)) {
          SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna!");
          SwingUtil.setFocusTo(txtSifras3, true);
          return false;
        }
        if( aControl==txtSifras4)return true;
        if ((sifras4!=0)&&(sifras==sifras4||sifras1==sifras4||sifras2==sifras4||sifras3==sifras4)) {
          SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna!");
          SwingUtil.setFocusTo(txtSifras4, true);
          return false;
        }
        if( aControl==txtSifras5)return true;
        if ((sifras5!=0)&&(sifras==sifras5||sifras1==sifras5||sifras2==sifras5||sifras3==sifras5||sifras4==sifras5)) {
          SwingUtil.prikaziNeispravanUnos(this, "Šifra skladišta je neispravna!");
          SwingUtil.setFocusTo(txtSifras5, true);
          return false;
        }
        
        // Only validation for the hidden field after the date reloads the grid, and only after all
        // duplicate checks above have passed.
        if (aControl == txtRadiFokusa) {

            puniListu();
            return true;
        }

        return true;
    }
    
	public void podesiSaldo() {

		}
    
    @Override
    public void printPressed(Component aControl, String aName, String aReport) {

	// Validation runs with the clicked control. If the control is none of the warehouse fields,
	// all checks run.
	if (!unosIspravanDo(aControl))
	    return;

	boolean ima_kol=false;
	// Every row must meet two rules: no KOLn above the stock in its LAGn, and KOL1..KOL5 together
	// not above RAZLIKA. The first row that breaks either rule stops posting with a message. At
	// least one row must carry a positive total. RAZLIKA is the stored remainder, not RAZLIKA1.
	for(int i=0;i<pom_kartica.getRowCount();i++){
	    if( pom_kartica.getDoubleAtCol(i,"KOL1")>pom_kartica.getDoubleAtCol(i,"LAG1")||
	    		pom_kartica.getDoubleAtCol(i,"KOL2")>pom_kartica.getDoubleAtCol(i,"LAG2")||
	    		pom_kartica.getDoubleAtCol(i,"KOL3")>pom_kartica.getDoubleAtCol(i,"LAG3")||
	    		pom_kartica.getDoubleAtCol(i,"KOL4")>pom_kartica.getDoubleAtCol(i,"LAG4")||
	    		pom_kartica.getDoubleAtCol(i,"KOL5")>pom_kartica.getDoubleAtCol(i,"LAG5")){
		SwingUtil.prikaziNeispravanUnos(this, "Količina je veća ad lagera za artikal:" + pom_kartica.getIntAtCol(i, "ARTIKAL")+" - "+pom_kartica.getStringAtCol(i, "NAZIV")+" !");
		return;
	    }
	    if( (pom_kartica.getDoubleAtCol(i,"KOL1")+ pom_kartica.getDoubleAtCol(i,"KOL2")+ pom_kartica.getDoubleAtCol(i,"KOL3")+ pom_kartica.getDoubleAtCol(i,"KOL4")+ pom_kartica.getDoubleAtCol(i,"KOL5"))>pom_kartica.getDoubleAtCol(i,"RAZLIKA")){
	    	SwingUtil.prikaziNeispravanUnos(this, "Količina za isporuku je veća od razlike za artikal:" + pom_kartica.getIntAtCol(i, "ARTIKAL")+" - "+pom_kartica.getStringAtCol(i, "NAZIV")+" !");
			return;
    	}
	    if( (pom_kartica.getDoubleAtCol(i,"KOL1")+ pom_kartica.getDoubleAtCol(i,"KOL2")+ pom_kartica.getDoubleAtCol(i,"KOL3")+ pom_kartica.getDoubleAtCol(i,"KOL4")+ pom_kartica.getDoubleAtCol(i,"KOL5"))>0){
	    	ima_kol=true;
		}

	}
	if(!ima_kol){	
            SwingUtil.prikaziNeispravanUnos(this, "Unesite količine!");
            return;
	}
	// Replaces the komtid found in onShow with the KOMITENTID of the order's own warehouse. Both
	// posting branches write this value as the customer.
	dodajUslov("ID", sklaid);
	CursorTableModel rs = UnosFrame.findCol("skla", "KOMITENTID");
	komtid = !rs.isEmpty() ? rs.getIntAtCol("KOMITENTID") : 0;
	
	if (aName.equalsIgnoreCase("Knjiženje IT")) {
		
	// One document is produced per chosen slot, in slot order 1 to 5, against the warehouse ID
	// that puniListu resolved for that slot.
	for (int s=1; s<=5; s++){
		// only warehouses that were chosen for delivery
		if(((sifras1!=0)&&(s==1)) || ((sifras2!=0)&&(s==2)) || ((sifras3!=0)&&(s==3)) || ((sifras4!=0)&&(s==4)) || ((sifras5!=0)&&(s==5))){
			
		// Only the branch for the current slot matches, so pomsklaid gets that slot's ID.
		int pomsklaid=0;
		if(s==1)pomsklaid=sklaid1;
		if(s==2)pomsklaid=sklaid2;
		if(s==3)pomsklaid=sklaid3;
		if(s==4)pomsklaid=sklaid4;
		if(s==5)pomsklaid=sklaid5;
		
		dodajUslov("ID", pomsklaid);
        rs = UnosFrame.findCol("skla", "VRSTA_SKLADISTA");
        // If the warehouse type is missing, it defaults to "V". Only type "M" gets VAT extracted
        // below.
        String vrstas = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "V";

        ArrayList<Object> paramsDok = new ArrayList<Object>();
    		paramsDok.add(new Integer(pomsklaid));
   			if(Opcije.viseGodina){ paramsDok.add(new Integer(godina)); }
    		paramsDok.add("IT");
    	
		// The document number for this warehouse comes from PrviSlobodanBrojListener.pronadji. It
		// is queried on PROMET by warehouse, optional year and VRPROM 'IT', with txtMalpromBrDok
		// passed as its field.
		malpromBrDok = PrviSlobodanBrojListener.pronadji(0, txtMalpromBrDok, 
                "PROMET","DOK"," where  SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")

                + " AND  VRPROM=? ", paramsDok);
		
		dodajUslov("SKLAID", pomsklaid);
		if(Opcije.viseGodina){ dodajUslov("GODINA", godina); }
		dodajUslov("VRPROM", "IT");
		dodajUslov("DOK", malpromBrDok);
		dodajUslov("PRSID", 0);
		rs = readTab("promet");
		// Posting only happens if no IT header with that number exists yet. Otherwise the user is
		// told to choose another number and focus goes to txtMalpromBrDok.
		if (rs.isEmpty()) {

	// prometid stays 0 until the first row is written. The header is therefore created lazily, and
	// a warehouse with no qualifying rows gets no document.
	int prometid=0;
	boolean result1 = false;
	for(int i=0;i<pom_kartica.getRowCount();i++){

	    // Closed rows ('Z') and rows with no quantity for this slot are skipped.
	    if(!pom_kartica.getStringAtCol(i,"Z").equalsIgnoreCase("Z") && pom_kartica.getDoubleAtCol(i,"KOL"+s)>0){
		if(prometid==0){
		    dodajUslov("SKLAID", pomsklaid);
		    if(Opcije.viseGodina){ dodajUslov("GODINA", godina); }
		    dodajUslov("VRPROM", "IT");
		    dodajUslov("DOK", malpromBrDok);
		    dodajUslov("PRSID", 0);
		    // The header takes the posting date for DPO, DPOR and VALUTA. BR_NAL holds the order
		    // number and SIFRAS the order's warehouse. These are the fields the KOLISP subquery
		    // matches, so this posting counts as delivered the next time the grid loads.
		    dodajUpis("DPO", malpromDatumDok);
		    dodajUpis("DPOR", malpromDatumDok);
		    dodajUpis("VALUTA", malpromDatumDok);
		    dodajUpis("KOMTID", komtid);
		    dodajUpis("POSLOVNAID", 0);
		    dodajUpis("RACUN", "");
		    dodajUpis("BR_NAL", dok);
		    dodajUpis("SIFRAS", sklaid);
		    dodajUpis("KNJIZENO", "N");
		    result1 = insertTab("promet");
		    
		    // A failed insert leaves printPressed before the completion message.
		    if (!result1) return;

		    dodajUslov("SKLAID", pomsklaid);	
                    
                    if(Opcije.viseGodina){ dodajUslov("GODINA", godina); }
		    dodajUslov("VRPROM", "IT");
		    dodajUslov("DOK", malpromBrDok);
		    dodajUslov("PRSID", 0);
		    // The new header's ID is read back with the same key conditions used for the insert,
		    // and the promets rows are linked to it.
		    rs = findCol("promet","ID");
		    result1 = !rs.isEmpty();
		    
		    if (!result1) return;
		    prometid = result1 ? rs.getIntAtCol("ID") : 0;
		}

		// Procedure.cenaNomen fills Procedure.pom_nabavna_cena and pom_prodajna_cena for the
		// article in the delivering warehouse. They are read right after the call.
		Procedure.cenaNomen(pom_kartica.getIntAtCol(i,"NOMENID"), pomsklaid, godina, vrstas);
		Double nabcena = Procedure.pom_nabavna_cena;
		Double malcen = Procedure.pom_prodajna_cena;
		Double kol = pom_kartica.getDoubleAtCol(i,"KOL"+s);
		// Worked example: kol 3, purchase price 10, sale price 15, PDV 20 in an "M" warehouse.
		// iznd = 30, iznmald = 45, izpdv = round(45*20/120) = 7.50, iznrazd = (45-7.5)-30 = 7.50,
		// razcen = round(750/30) = 25.00. In a non-"M" warehouse izpdv is 0, iznrazd is 15 and
		// razcen is 50.00.
		Double iznd = NumberUtil.round(kol * nabcena,2);
		Double iznmald = NumberUtil.round(kol * malcen,2);
		Double izpdv = 0.00;
		if (vrstas.equalsIgnoreCase("M")){
		    izpdv= NumberUtil.round(iznmald*pom_kartica.getDoubleAtCol(i,"PDV")/(100 + pom_kartica.getDoubleAtCol(i,"PDV")),2);
		}

		Double iznrazd=(iznmald-izpdv)-iznd;
		Double razcen=NumberUtil.round((iznrazd*100)/iznd,2);
		    
		    // Rows are keyed by header ID and the order row's RBR, so the delivery rows keep the
		    // numbering of the order.
		    dodajUslov("PROMETID", prometid);
		    dodajUslov("RBR", pom_kartica.getIntAtCol(i,"RBR"));
		    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i,"NOMENID"));
		    dodajUpis("KOL", kol);
		    dodajUpis("FAKTCEN", nabcena);
		    dodajUpis("IZNFAKT", iznd);
		    dodajUpis("NABCEN", nabcena);
		    dodajUpis("IZND", iznd);
		    dodajUpis("RAZCEN", razcen);
		    dodajUpis("IZNRAZD", iznrazd);
		    dodajUpis("MALCEN", malcen);
		    dodajUpis("IZNMALD", iznmald);
		    dodajUpis("POREZID", pom_kartica.getIntAtCol(i,"POREZID"));
		    dodajUpis("PDV", pom_kartica.getDoubleAtCol(i,"PDV"));
		    dodajUpis("IZPDV", izpdv);
		    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		    // The result of the row insert is not checked, and the loop goes on with the next row.
		    result1 = insertTab("promets");
		    
		   
	    }
	}
		}
		
		else {SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
        SwingUtil.setFocusTo(txtMalpromBrDok, true);}
		
		
		}

	}	
	}
	
	
	// Same flow as the IT branch, but it writes an RZ predrac header with predracs rows. The
	// source warehouse is stored in SKLAID1, which the RZ part of the KOLISP subquery matches.
	if (aName.equalsIgnoreCase("Knjiženje RZ")) {
		
		for (int s=1; s<=5; s++){
			if(((sifras1!=0)&&(s==1)) || ((sifras2!=0)&&(s==2)) || ((sifras3!=0)&&(s==3)) || ((sifras4!=0)&&(s==4)) || ((sifras5!=0)&&(s==5))){
				
			int pomsklaid=0;
			if(s==1)pomsklaid=sklaid1;
			if(s==2)pomsklaid=sklaid2;
			if(s==3)pomsklaid=sklaid3;
			if(s==4)pomsklaid=sklaid4;
			if(s==5)pomsklaid=sklaid5;
			
			
			dodajUslov("ID", pomsklaid);
	        rs = UnosFrame.findCol("skla", "VRSTA_SKLADISTA");
	        String vrstas = !rs.isEmpty() ? rs.getStringAtCol("VRSTA_SKLADISTA") : "V";

	        ArrayList<Object> paramsDok = new ArrayList<Object>();
	    		paramsDok.add(new Integer(pomsklaid));
	   			if(Opcije.viseGodina){ paramsDok.add(new Integer(godina)); }
	    		paramsDok.add("RZ"); 
			
			// Here the next number is queried on PREDRAC for VRPROM 'RZ'.
			malpromBrDok = PrviSlobodanBrojListener.pronadji(0, txtMalpromBrDok, 
	                 "PREDRAC","DOK"," where  SKLAID=?  "+(Opcije.viseGodina ? " AND GODINA=? " : "")

	                 + " AND  VRPROM=? ", paramsDok);
			
			
			dodajUslov("SKLAID", pomsklaid);
			if(Opcije.viseGodina){ dodajUslov("GODINA", godina); }
			dodajUslov("VRPROM", "RZ");
			dodajUslov("DOK", malpromBrDok);
			dodajUslov("PRSID", 0);
			rs = readTab("predrac");
			// Posting proceeds only if no RZ predrac with that number exists for the warehouse.
			if (rs.isEmpty()) {

		int prometid=0;
		boolean result1 = false;
		for(int i=0;i<pom_kartica.getRowCount();i++){

		    if(!pom_kartica.getStringAtCol(i,"Z").equalsIgnoreCase("Z") && pom_kartica.getDoubleAtCol(i,"KOL"+s)>0){
			if(prometid==0){
			    dodajUslov("SKLAID", pomsklaid);
			    if(Opcije.viseGodina){ dodajUslov("GODINA", godina); }
			    dodajUslov("VRPROM", "RZ");
			    dodajUslov("DOK", malpromBrDok);
			    dodajUslov("PRSID", 0);
			    dodajUpis("DPO", malpromDatumDok);
			    dodajUpis("DPOR", malpromDatumDok);
			    dodajUpis("VALUTA", malpromDatumDok);
			    dodajUpis("KOMTID", komtid);
			    dodajUpis("POSLOVNAID", 0);
			    dodajUpis("RACUN", "");
			    dodajUpis("BR_NAL", dok);
			    // SKLAID1 takes the place that SIFRAS has in the IT branch.
			    dodajUpis("SKLAID1", sklaid);
			    dodajUpis("KNJIZENO", "N");
			    result1 = insertTab("predrac");
			    
			    if (!result1) return;

			    dodajUslov("SKLAID", pomsklaid);	
                        
	                    if(Opcije.viseGodina){ dodajUslov("GODINA", godina); }
			    dodajUslov("VRPROM", "RZ");
			    dodajUslov("DOK", malpromBrDok);
			    dodajUslov("PRSID", 0);
			    // The header ID read back here is kept in prometid and written as PREDRACID on the
			    // rows.
			    rs = findCol("predrac","ID");
			    result1 = !rs.isEmpty();
			    
			    if (!result1) return;
			    prometid = result1 ? rs.getIntAtCol("ID") : 0;
			}

			// Prices and amounts follow the same formulas as in the IT branch.
			Procedure.cenaNomen(pom_kartica.getIntAtCol(i,"NOMENID"), pomsklaid, godina, vrstas);
			Double nabcena = Procedure.pom_nabavna_cena;
			Double malcen = Procedure.pom_prodajna_cena;
			Double kol = pom_kartica.getDoubleAtCol(i,"KOL"+s);
			Double iznd = NumberUtil.round(kol * nabcena,2);
			Double iznmald = NumberUtil.round(kol * malcen,2);
			Double izpdv = 0.00;
			if (vrstas.equalsIgnoreCase("M")){
			    izpdv= NumberUtil.round(iznmald*pom_kartica.getDoubleAtCol(i,"PDV")/(100 + pom_kartica.getDoubleAtCol(i,"PDV")),2);
			}

			Double iznrazd=(iznmald-izpdv)-iznd;
			Double razcen=NumberUtil.round((iznrazd*100)/iznd,2);
			    
			    // Rows are keyed by the predrac ID and the order row's RBR.
			    dodajUslov("PREDRACID", prometid);
			    dodajUslov("RBR", pom_kartica.getIntAtCol(i,"RBR"));
			    dodajUpis("NOMENID", pom_kartica.getIntAtCol(i,"NOMENID"));
			    dodajUpis("KOL", kol);
			    dodajUpis("FAKTCEN", nabcena);
			    dodajUpis("IZNFAKT", iznd);
			    dodajUpis("NABCEN", nabcena);
			    dodajUpis("IZND", iznd);
			    dodajUpis("RAZCEN", razcen);
			    dodajUpis("IZNRAZD", iznrazd);
			    dodajUpis("MALCEN", malcen);
			    dodajUpis("IZNMALD", iznmald);
			    dodajUpis("POREZID", pom_kartica.getIntAtCol(i,"POREZID"));
			    dodajUpis("PDV", pom_kartica.getDoubleAtCol(i,"PDV"));
			    dodajUpis("IZPDV", izpdv);
			    dodajUpis("SIFKOR", Procedure.sifra_korisnika);
			    result1 = insertTab("predracs");
			    
			   
		    }
		}
			}
			
			else {SwingUtil.prikaziNeispravanUnos(this, "Vec postoji dokument sa istim brojem - birajte drugi broj !");
	        SwingUtil.setFocusTo(txtMalpromBrDok, true);}
			

		}	
		}
	}
	
	// Reached after either branch unless an insert failed. Shows the completion message and closes
	// the frame.
	JOptionPane.showMessageDialog(this,"Knjiženje je završeno !","Obavještenje",JOptionPane.WARNING_MESSAGE);
        this.dispose();

    }

    
  
    /**
     * Writes a price-change (NI) document when the new price aMalcen differs from aStara and the
     * quantity is nonzero. If the source document's header already names an NI document in NI_DOK,
     * that number is reused; otherwise a new one is chosen. After the header comes one promets row
     * for the article at aRbr.
     */
    protected boolean automatskaNivelacija(int aDok,int aRbr,int aNomenid,double aStara,double aMalcen,double aKol,
      int aPorezid){
    Procedure.cenaNomen(aNomenid, sklaid, godina,"V");
    double ni_stara=aStara;
    SystemOut.println("nivelacije--------1"+this.vrprom);
    // Example: aStara 10, aMalcen 12, aKol 5 give ni_razlika 2 and ni_iznos_razlike round(5*2) =
    // 10.00. The difference, not the new price, goes into MALCEN.
    if(aMalcen!=ni_stara&&aKol!=0.0){
                double ni_razlika = aMalcen - ni_stara;
                double ni_kol = aKol;
                double ni_nabcen = aMalcen;
                int ni_brojDokumenta = vrprom.hashCode() * 1000 + dok;
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina){ dodajUslov("GODINA", godina); }
                dodajUslov("VRPROM", vrprom);
                dodajUslov("DOK", aDok);
                dodajUslov("PRSID", 0);
                // Reads NI_DOK from the source header of this frame's warehouse, movement type,
                // aDok and PRSID 0.
                CursorTableModel rs = findCol("promet", "NI_DOK");
                int ni_dok = !rs.isEmpty() ? rs.getIntAtCol("NI_DOK") : 0;

                if (ni_dok != 0) ni_brojDokumenta = ni_dok;
                else {
                        ArrayList<Object> paramsDok = new ArrayList<Object>();
                        paramsDok.add(new Integer(sklaid));
                        if (Opcije.viseGodina) { paramsDok.add(new Integer(godina)); }
                        paramsDok.add("NI");
                        // Without a stored NI_DOK, the number comes from
                        // PrviSlobodanBrojListener.pronadji on PROMET for VRPROM 'NI' in this
                        // frame's warehouse, with txtNI_Dok passed as its field.
                        ni_brojDokumenta=PrviSlobodanBrojListener.pronadji(0, txtNI_Dok, "PROMET", "DOK",
                        		" where  SKLAID=?  " + (Opcije.viseGodina ? " AND GODINA=? " : "") + " AND  VRPROM=? ",
                                paramsDok);
                }

                double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika,2);
                double ni_izpdv = 0.00;
                double ni_pdv = 0.00;
    SystemOut.println("nivelacije--------2"+this.vrprom);

                // The NI header is written with only DPO as data. If dpo is null, a fixed parsed
                // date is used instead.
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "NI");
                dodajUslov("DOK", ni_brojDokumenta);
                dodajUslov("PRSID", 0);
                dodajUpis("DPO", dpo==null?Util.strToDate("01.01.0001"):dpo);
                boolean result = insertTab("promet");
                if (!result) return false;
                
                dodajUslov("SKLAID", sklaid);
                if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                dodajUslov("VRPROM", "NI");
                dodajUslov("DOK", ni_brojDokumenta);
                dodajUslov("PRSID", 0);
                // The ID of the just-written NI header links the price-change row.
                rs = findCol("promet", "ID");
                int promid_niv = rs.getIntAtCol("ID");

                dodajUslov("PROMETID", promid_niv);
                dodajUslov("RBR", aRbr);
                dodajUpis("NOMENID", aNomenid);
                dodajUpis("KOL", ni_kol);
                dodajUpis("STARA", ni_stara);
                dodajUpis("NABCEN", ni_nabcen);
                dodajUpis("MALCEN", ni_razlika);
                dodajUpis("IZNMALD", ni_iznos_razlike);
                dodajUpis("IZND", ni_iznos_razlike);
                dodajUpis("POREZID", aPorezid);
                dodajUpis("PDV", ni_pdv);
                dodajUpis("IZPDV", ni_izpdv);
                result = insertTab("promets");
                // When a new NI number was taken, it is written back as NI_DOK with the source
                // header's conditions. Later calls for the same source document then reuse it.
                if (ni_brojDokumenta != ni_dok){
                    dodajUslov("SKLAID", sklaid);
                    if(Opcije.viseGodina) dodajUslov("GODINA", godina);
                    dodajUslov("VRPROM", vrprom);
                    dodajUslov("DOK", aDok);
                    dodajUslov("PRSID", 0);
                    dodajUpis("NI_DOK", ni_brojDokumenta);
                    result=insertTab("promet");
                }
    }
   return true;
 }

    /**
     * Variant that uses aDok itself as the NI document number and the posting date malpromDatumDok
     * as DPO. It neither reads nor writes NI_DOK. Amounts follow the same rules as the first
     * variant: the difference goes into MALCEN, IZNMALD and IZND, with zero VAT.
     */
    protected boolean automatskaNivelacija(int aDok, int aRbr, int aNomenid, double aStara, double aMalcen, double aKol,
        int aPorezid, boolean aNivelacijaLagera) {

        Procedure.cenaNomen(aNomenid, sklaid, godina, "V");
        double ni_stara = aStara;
        SystemOut.println("nivelacije--------1" + this.vrprom);

        double ni_razlika;
        double ni_kol;
        double ni_nabcen;
        int ni_brojDokumenta = aDok;

        // Nothing is written and true is returned when the price is unchanged or the quantity is
        // 0.
        if (aMalcen != ni_stara && aKol != 0.00) {

            ni_razlika = aMalcen - ni_stara;
            ni_kol = aKol;

            ni_nabcen = aMalcen;

            double ni_iznos_razlike = NumberUtil.round(ni_kol * ni_razlika, 2);

            double ni_izpdv = 0.00;
            double ni_pdv = 0.00;

            SystemOut.println("nivelacije--------2" + this.vrprom);

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            // The NI header carries only DPO. The key fields come from the conditions above.
            dodajUpis("DPO", malpromDatumDok);
            boolean result = insertTab("promet");
            if (!result) return false;
            

            dodajUslov("SKLAID", sklaid);
            if (Opcije.viseGodina) dodajUslov("GODINA", godina);
            dodajUslov("VRPROM", "NI");
            dodajUslov("DOK", ni_brojDokumenta);
            dodajUslov("PRSID", 0);
            CursorTableModel rs = findCol("promet", "ID");
            int promid_niv = rs.getIntAtCol("ID");

            // The NI row is keyed by the header ID read back just before and by aRbr.
            dodajUslov("PROMETID", promid_niv);
            dodajUslov("RBR", aRbr);
            dodajUpis("NOMENID", aNomenid);
            dodajUpis("KOL", ni_kol);
            dodajUpis("STARA", ni_stara);
            dodajUpis("NABCEN", ni_nabcen);
            dodajUpis("MALCEN", ni_razlika);
            dodajUpis("IZNMALD", ni_iznos_razlike);
            dodajUpis("IZND", ni_iznos_razlike);
            dodajUpis("POREZID", aPorezid);
            dodajUpis("PDV", ni_pdv);
            dodajUpis("IZPDV", ni_izpdv);
            result=insertTab("promets");
        }
        return true;
    }

    /**
     * Opens or closes an order row after confirmation. The prompt wording depends on whether the
     * row is currently 'Z'.
     */
    public void onDesniKlik(final int aRow,final int aColumn,final boolean aEditMode) {
        
        int row = aRow;
        boolean potvrda = SwingUtil.izmjenaPotvrdjena(this, "Da li ste sigurni da zelite "+(pom_kartica.getStringAtCol(aRow, "Z").equalsIgnoreCase("Z")?"OTVORITI":"ZATVORITI")+" stavku ?");

        if(potvrda){

           // The order row is identified by PREDRACID and RBR. OZN2 toggles between "Z" and a
           // single space.
           dodajUslov("PREDRACID", pom_kartica.getIntAtCol(row,"PREDRACID"));
           dodajUslov("RBR", pom_kartica.getIntAtCol(row,"RBR"));
           dodajUpis("OZN2", pom_kartica.getStringAtCol(aRow, "Z").equalsIgnoreCase("Z")?" ":"Z");
           insertTab("predracs");

           // Z is flipped in the grid first, so the next line reads the new state. KONTROLA1
           // becomes 1 for a row just closed and 0 for one just opened. This drops the extra 1
           // that fully delivered rows got on load.
           pom_kartica.setValueAt(pom_kartica.getStringAtCol(aRow, "Z").equalsIgnoreCase("Z")?" ":"Z", aRow, "Z");
           pom_kartica.setValueAt((pom_kartica.getStringAtCol(aRow, "Z").equalsIgnoreCase("Z")?1:0), aRow, "KONTROLA1");

           // Reselects the clicked cell so the grid redraws at the changed row.
           tblSpisak.changeSelection(aRow, aColumn, false, false);
        }

    }

    /**
     * Resolves each delivery warehouse code to its skla ID within the current company. An unknown
     * code or 0 gives ID 0. Then the grid is reloaded with stock per chosen warehouse.
     */
    protected void puniListu() {

        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras1);
        CursorTableModel rs = UnosFrame.findCol("skla", "ID");
        sklaid1 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras2);
        rs = UnosFrame.findCol("skla", "ID");
        sklaid2 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras3);
        rs = UnosFrame.findCol("skla", "ID");
        sklaid3 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras4);
        rs = UnosFrame.findCol("skla", "ID");
        sklaid4 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
        dodajUslov("SIFRA", sifras5);
        rs = UnosFrame.findCol("skla", "ID");
        sklaid5 = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

        
        // the first five parameters are the warehouses for the LAG1..LAG5 columns
        ArrayList<Object> params = new ArrayList<Object>();
                        // Each LAG subquery compares l1.sklaid..l5.sklaid with one of these IDs,
                        // so slot n's stock lands in LAGn. An unused slot looks up warehouse ID 0.
                        params.add(new Integer(sklaid1));
                        params.add(new Integer(sklaid2));
                        params.add(new Integer(sklaid3));
                        params.add(new Integer(sklaid4));
                        params.add(new Integer(sklaid5));
                        params.add(new Integer(sklaid));
                        if(Opcije.viseGodina){ params.add(new Integer(godina)); }
                        params.add(vrprom);
                        params.add(new Integer(dok));

        // Same row query as SQL_LIST, but with no PRSID condition. It also adds LAG1..LAG5,
        // computed as kolul-koliz-kolrez from the lager row for the article and warehouse. If
        // there is no lager row, the value falls back to zero.
        String sql=new StringBuilder()
            .append("SELECT 1 O,PRS.OZN2 Z,PRS.RBR AS 'RBR',N.SIFRA AS 'ARTIKAL',N.NAZIV,PRS.KOL,COALESCE((SELECT SUM(KOL) FROM promet,promets where promet.id=promets.prometid and promet.SIFRAS=PRED.SKLAID ")
            .append(Opcije.viseGodina ? " AND promet.GODINA=PRED.GODINA " : "")
            .append(" and promet.VRPROM='IT' and promet.BR_NAL=PRED.DOK and promets.nomenid=PRS.NOMENID),0) ")

            .append("+COALESCE((SELECT SUM(KOL) FROM predrac p1,predracs ps1 where p1.id=ps1.predracid and p1.sklaid1=PRED.SKLAID ")
            .append(Opcije.viseGodina ? " AND p1.GODINA=PRED.GODINA " : "")
            .append(" and p1.VRPROM='RZ' and p1.BR_NAL=PRED.DOK and ps1.nomenid=PRS.NOMENID),0) as KOLISP")
            .append(",(PRS.KOL-PRS.KOL) RAZLIKA,(PRS.KOL-PRS.KOL) RAZLIKA1, ")
            .append("if(PRS.VALUTA_PRODCENA<>0,PRS.VALUTA_PRODCENA,PRS.MALCEN) AS MALCEN")
            .append(",(PRS.KOL-PRS.KOL) KOL1,(PRS.KOL-PRS.KOL) KOL2, (PRS.KOL-PRS.KOL) KOL3,(PRS.KOL-PRS.KOL) KOL4, (PRS.KOL-PRS.KOL) KOL5,")
            .append("coalesce((select kolul-koliz-kolrez from lager l1 where l1.sklaid=?   ")
            .append(Opcije.viseGodina ? " AND PRED.GODINA=l1.godina " : "")
            .append(" AND l1.nomenid=PRS.NOMENID),(PRS.KOL-PRS.KOL)) LAG1,")
            .append("coalesce((select kolul-koliz-kolrez from lager l2 where l2.sklaid=?   ")
            .append(Opcije.viseGodina ? " AND PRED.GODINA=l2.godina " : "")
            .append(" AND l2.nomenid=PRS.NOMENID),(PRS.KOL-PRS.KOL)) LAG2,")
            .append("coalesce((select kolul-koliz-kolrez from lager l3 where l3.sklaid=?   ")
            .append(Opcije.viseGodina ? " AND PRED.GODINA=l3.godina " : "")
            .append(" AND l3.nomenid=PRS.NOMENID),(PRS.KOL-PRS.KOL)) LAG3,")
            .append("coalesce((select kolul-koliz-kolrez from lager l4 where l4.sklaid=?   ")
            .append(Opcije.viseGodina ? " AND PRED.GODINA=l4.godina " : "")
            .append(" AND l4.nomenid=PRS.NOMENID),(PRS.KOL-PRS.KOL)) LAG4,")
            .append("coalesce((select kolul-koliz-kolrez from lager l5 where l5.sklaid=?   ")
            .append(Opcije.viseGodina ? " AND PRED.GODINA=l5.godina " : "")
            .append(" AND l5.nomenid=PRS.NOMENID),(PRS.KOL-PRS.KOL)) LAG5,")
            
            
            .append("PRS.NOMENID,PRS.POREZID,PRS.PDV,PRS.PREDRACID, (PRS.KOL-PRS.KOL+IF(PRS.OZN2='Z',1.00,0.00)) KONTROLA1, (PRS.KOL-PRS.KOL) KONTROLA2 ")
            .append(" from predracs as PRS ")
            .append(" left outer join predrac as PRED on PRS.PREDRACID=PRED.ID ")
            .append(" left outer join nomen as N on PRS.NOMENID=N.ID ")
            .append(" where PRED.SKLAID=?  ")
            .append(Opcije.viseGodina ? " AND PRED.GODINA=? " : "")
            .append(" and PRED.VRPROM=? and PRED.DOK=?  order by PRS.RBR")
            .toString();

        // Replacing pom_kartica drops any quantities already typed into the KOL columns.
        pom_kartica = DataCollector.vratiKursorZa(sql,params, new Integer[] {new Integer(0),new Integer(10),new Integer(11),new Integer(12),new Integer(13),new Integer(14)});

        for(int i=0;i<pom_kartica.getRowCount();i++){

        pom_kartica.setValueAt(new Double(pom_kartica.getDoubleAtCol(i, "KOL")
                -pom_kartica.getDoubleAtCol(i,"KOLISP")), i, "RAZLIKA");

        pom_kartica.setValueAt(new Double(pom_kartica.getDoubleAtCol(i, "KOL")
                -pom_kartica.getDoubleAtCol(i,"KOLISP")), i, "RAZLIKA1");
        // Same remainder and KONTROLA1 handling as in onShow.
        if(pom_kartica.getDoubleAtCol(i, "RAZLIKA")==0.00){
        	pom_kartica.setValueAt(new Double(pom_kartica.getDoubleAtCol(i, "KONTROLA1")+1), i, "KONTROLA1");
        }
        
        
        // O is set only for open rows whose KOL1..KOL5 add up to more than zero. All other rows
        // are set to false.
        if( (pom_kartica.getDoubleAtCol(i,"KOL1")+ pom_kartica.getDoubleAtCol(i,"KOL2")+ pom_kartica.getDoubleAtCol(i,"KOL3")+
        			pom_kartica.getDoubleAtCol(i,"KOL4")+ pom_kartica.getDoubleAtCol(i,"KOL5"))>0 && !pom_kartica.getStringAtCol(i,"Z").equalsIgnoreCase("Z")){
        			pom_kartica.setValueAt(new Boolean(true), i, "O");
        		}
        	else pom_kartica.setValueAt(new Boolean(false), i, "O");	
        }
        
        configureTable();

        
    }

    /**
     * Builds the quantity for the KOL1..KOL5 cell one key at a time into stara_kolicina and
     * kolicina. Typing into a closed row only shows a message.
     */
    public void onItemInput(int row, int column, char znak) {
    	
    	SystemOut.println("ddddd:---1121----"+column);
    	
    	if(pom_kartica.getStringAtCol(row, "Z").equalsIgnoreCase("Z")){
    		SwingUtil.prikaziNeispravanUnos(this, "Stavka je zatvorene!");
    		return;
    	}
    	
    	
    	if (column >= 10 && column <= 14 && !(pom_kartica.getStringAtCol(row, "Z").equalsIgnoreCase("Z"))) {
            
		boolean predznak=false;

		// Tells apart the first key of an edit (empty buffer) from later keys.
		boolean nastavikucanje=stara_kolicina.length()>0;
		SystemOut.println("arow11:---1121----"+row);
		SystemOut.println("stara_kolicina:---1121----"+stara_kolicina);
                // With an empty buffer, a digit is parsed as itself, '-' as "-" and '+' as an
                // empty string. With a non-empty buffer, only the new key is parsed. -1 marks a
                // key that does not parse.
                double sStanje=NumberUtil.strToDoubleDef(
                stara_kolicina.length()<=0?
                ( !new StringBuilder().append(znak).toString().equals("-") && !new StringBuilder().append(znak).toString().equals("+")?
                new StringBuilder(stara_kolicina).append(znak).toString()
                : (new StringBuilder().append(znak).toString().equals("-")?znak+stara_kolicina:
                  stara_kolicina.substring(stara_kolicina.indexOf("-")+1)))
                :
                new StringBuilder().append(znak).toString()
                ,-1);
                // A '.' only sets tacka and is not appended here. The next accepted digit is then
                // added as ".digit".
                if(new StringBuilder().append(znak).toString().equals("."))tacka=true;
                if(new StringBuilder().append(znak).toString().equals("+")||new StringBuilder().append(znak).toString().equals("-"))predznak=true;                
		// Keys that fail to parse, and '.', leave the buffer unchanged.
		if(!(sStanje==-1 || new StringBuilder().append(znak).toString().equals("."))){
		    // First key: the buffer restarts with just that key. For example, '1' gives buffer "1"
		    // and kolicina 1.0.
		    if(!nastavikucanje){
		    	stara_kolicina=new StringBuilder().append(sStanje).toString();
		    	stara_kolicina=new StringBuilder().append(znak).toString();
                        kolicina= NumberUtil.strToDoubleDef(stara_kolicina,0.0);
			nastavikucanje=false;
		    }else {
                      // Later keys append. For example, after "1", the keys '2', '.', '5' give
                      // "12", then set tacka, then "12.5", and kolicina becomes 12.5. A sign key
                      // instead replaces the buffer with the whole-number part of what it parsed
                      // to.
                      stara_kolicina=predznak?new StringBuilder().append((int)sStanje).toString() : new StringBuilder(stara_kolicina).append(tacka?(new StringBuilder(".").append(znak).toString()):znak).toString();
			   kolicina= NumberUtil.strToDoubleDef(stara_kolicina,0.0);
			   tacka=false;predznak=false;
                      }
		    SystemOut.println("arow11:---11----"+row);
		    SystemOut.println("stara_kolicina:---11----"+stara_kolicina);
		    SystemOut.println("stara_kolicina:---11----"+kolicina);
		}        	
    	}
    }
    
    /**
     * Commits the edited quantity when leaving one of the KOL1..KOL5 columns. Over-limit values
     * only produce warnings and are still stored.
     */
    public void onItemDeselect(int row, int column, boolean editMode) {
    	
    	if (column >= 10 && column <= 14) {
    		SystemOut.println("ddd++++"+kolicina);
    		SystemOut.println("column+++"+column);
    		// The limit is what remains after KOLISP and all five KOL cells, with the cell being
    		// replaced added back. Example: KOL 10, KOLISP 4, KOL1 2 (being edited), KOL2 1 give
    		// 10-4-2-1+2 = 5, so a new value of 6 warns.
    		if(kolicina>pom_kartica.getDoubleAtCol(row, "KOL")-pom_kartica.getDoubleAtCol(row, "KOLISP")-pom_kartica.getDoubleAtCol(row, "KOL1")-pom_kartica.getDoubleAtCol(row, "KOL2")-pom_kartica.getDoubleAtCol(row, "KOL3")-pom_kartica.getDoubleAtCol(row, "KOL4")-pom_kartica.getDoubleAtCol(row, "KOL5")+pom_kartica.getDoubleAtCol(row, column)){
    			SwingUtil.prikaziNeispravanUnos(this, "Količina je veća od razlike!");
    		}
    		// column+5 maps KOLn to its stock column LAGn, so column 10 is checked against column
    		// 15.
    		if(kolicina>pom_kartica.getDoubleAtCol(row, column+5)){
    			SwingUtil.prikaziNeispravanUnos(this, "Količina je veća od lagera!");
    		}
    		pom_kartica.setValueAt(kolicina, row, column);
    		// RAZLIKA1 is recomputed from the stored value: ordered minus delivered minus all five
    		// planned quantities.
    		pom_kartica.setValueAt(new Double(pom_kartica.getDoubleAtCol(row, "KOL")-pom_kartica.getDoubleAtCol(row, "KOLISP")-pom_kartica.getDoubleAtCol(row, "KOL1")-pom_kartica.getDoubleAtCol(row, "KOL2")-pom_kartica.getDoubleAtCol(row, "KOL3")-pom_kartica.getDoubleAtCol(row, "KOL4")-pom_kartica.getDoubleAtCol(row, "KOL5")), row, "RAZLIKA1");
    		// Clears the key buffer and decimal flag, so the next cell edit starts fresh.
    		stara_kolicina="";
    		tacka=false;
    		SystemOut.println("arow11:++++"+row);
    	}
    }
    
    @Override
    public void onItemSelect(final int aRow, final int aColumn, final boolean aEditMode) {
    
        if (aColumn >= 10 && aColumn <= 14) {
        	// Starting from the cell's current value means leaving the cell without typing writes
        	// back the same quantity in onItemDeselect.
        	kolicina = pom_kartica.getDoubleAtCol(aRow, aColumn);
        }
        
        SystemOut.println("select kol "+kolicina);
    }
    
    
}

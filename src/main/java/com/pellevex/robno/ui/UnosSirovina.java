/*
 * A Swing entry form for raw-material intake documents, held in the sirovine table and keyed by
 * warehouse id (SKLAID) and document number (DOK). Typed values go through saEkrana into the
 * private fields. unosIspravanDo then checks them in screen order and fills in the derived weights
 * and percentages. upis writes them, while citanje loads a stored document and naEkran shows it
 * again. The warehouse id found during validation is shared state that the list query, reading,
 * writing, deleting and printing all depend on. Printing runs one report once for each ticked copy
 * checkbox.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.RegistarFrame;
import com.pellevex.basetools.ui.StampaDialog;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.browse.BrowseListener;
import com.pellevex.robno.db.Procedure;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosSirovina extends RegistarFrame {
	
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * The list shown under the form, newest document first. Its single placeholder is filled with
	 * sklaid by onShow. The aliases (Dok, Datum_K, Komit and so on) are the column names
	 * configureTable looks up. Dok must stay the first column, because onItemSelect reads column 0
	 * as the document number.
	 */
	public static final String SQL_LIST = "SELECT S.DOK as 'Dok', S.DATKNJIZENJA as 'Datum_K',K.SIFRA as 'Komit',N.SIFRA as 'Artikal',S.BRUTOKOL as 'Bruto',S.TARA as 'Tara',S.NETOKOL as 'Neto',S.KOL 'Kol',S.RADMAN 'Radman', S.ODBICI 'Odbici' from sirovine AS S  LEFT OUTER JOIN komt AS K ON K.ID=S.KOMTID  LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID  WHERE S.SKLAID= ? ORDER BY S.DOK desc";
	
	/**
	 * Codes the user types (sifras, sifrak, sifran) sit beside the row ids that are stored
	 * (sklaid, komtid, nomenid). sklaid is assigned only in unosIspravanDo and printPressed, so
	 * reading, writing and deleting rely on a validation having resolved it first.
	 */
	private int sifras = 0;
	private int sklaid = 0;
	private int dok = 0;
	private Date datknjizenja = null;
	private Date datdopreme = null;
	private Date datrac = null;
	private String racun = "";
	private String jm = "";
	private int sifrak = 0;
	private int komtid = 0;
	private int nomenid = 0;
	private String nomenNaziv = "";
	private int sifran = 0;
	private String bar = "";
	/**
	 * Weights in the 9,3 number format: brutokol minus tara gives netokol; odbici is taken off
	 * netokol to give kol.
	 */
	private double brutokol ;
	private double tara;
	private double netokol ;
	/**
	 * Twelve defect percentages, from zicnjak to bocnokor. Their sum drives radman, odbicip and
	 * odbici in unosIspravanDo.
	 */
	private double zicnjak;
	private double klica;
	private double crvljivo;
	private double ovojnilist;
	private double zutilist;
	private double korjen;
	private double radman;
	private double mehprimjese;
	private double mehostecenja;
	private double trulo;
	private double sitno;
	private double zeleno;
	private double bocnokor;
	private double odbicip;
	private double odbici;
	private double kol;
	private int vozilo;
	private String napomena1 = "";
	private String napomena2 = "";
	/**
	 * One flag per copy checkbox. Only saEkrana copies them from the boxes, and naEkran writes
	 * them back, so they start false until the screen has been read once.
	 */
	private boolean racKom = false;
	private boolean racDob = false;
	private boolean racSkla = false;
	private boolean racLag = false;
	private boolean racArh = false;
	
	private JCheckBox checkracKom;
	private JCheckBox checkracDob;
	private JCheckBox checkracSkla;
	private JCheckBox checkracLag;
	private JCheckBox checkracArh;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtBrojDokumenta;
	private JTextField txtDatumDopreme;
	private JTextField txtDatumRacuna;
	private JTextField txtDatumKnjizenja;
	private JTextField txtRacun;
	private JTextField txtKomitent;
	private JTextField txtKomitentNatpis;
	private JTextField txtBar;
	private JTextField txtSifran;
	private JTextField txtSifranNatpis;
	private JTextField txtJedMereArtikla;
	private JTextField txtBrutokol;
	private JTextField txtTara;
	private JTextField txtNetokol;
	private JTextField txtKol;
	private JTextField txtZicnjak;
	private JTextField txtKlica;
	private JTextField txtCrvljivo;
	private JTextField txtOvojnilist;
	private JTextField txtZutilist;
	private JTextField txtKorjen;
	private JTextField txtMehprimjese;
	private JTextField txtMehostecenja;
	private JTextField txtTrulo;
	private JTextField txtSitno;
	private JTextField txtZeleno;
	private JTextField txtBocnokorjenje;
	private JTextField txtRadman;
	private JTextField txtOdbicip;
	private JTextField txtOdbici;
	private JTextField txtVozilo;
	private JTextField txtVoziloNatpis;
	private JTextField txtNapomena1;
	private JTextField txtNapomena2;
	
	/**
	 * Backs the list table. onShow supplies its query, and posleUspeleAkcije requeries it after a
	 * save or delete.
	 */
	private DBTableModel mdlSpisak;
	
	public UnosSirovina(Application aApp) {
		super(aApp);
		setTitle("Unos sirovina");	
		// The model starts with no query. configureTable returns early until onShow has run
		// SQL_LIST and the model has columns.
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
	}
	@Override
	protected void initComponents() {
		// The five copy checkboxes start ticked. Each one adds a printed copy in printPressed.
		checkracKom = SwingUtil.createJCheckBox("Kom  ", true);
		checkracDob = SwingUtil.createJCheckBox("Dob  ", true);
		checkracSkla = SwingUtil.createJCheckBox("Skla  ", true);
		checkracLag = SwingUtil.createJCheckBox("Lab  ", true);
		checkracArh = SwingUtil.createJCheckBox("Arh  ", true);
		
		this.txtSifras = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
		// Every editable field gets a ProveraUnosaListener on this frame, which ties it to the
		// screen-order checks in unosIspravanDo.
		this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
		this.txtSifras.setDocument(new NumberDocument(3));
		this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(256);
		// Shows the warehouse name from SKLA.NAZIV in the read-only caption beside the code.
		this.txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "SKLA", "SIFRA", "NAZIV"));
		// The warehouse browse lists only rows whose SIFRAP equals the current company code.
		this.txtSifras.addKeyListener(new BrowseListener(txtSifras, "SKLA", "SIFRA", new String[] { "NAZIV" },
				new Object[] { "WHERE SIFRAP=", Procedure.sifra_preduzeca }, application, "registar.skla"));
		
		this.txtBrojDokumenta = SwingUtil.createSelectAllTextField(76, true, SwingConstants.RIGHT);
		this.txtBrojDokumenta.setDocument(new NumberDocument(9));
		this.txtBrojDokumenta.addFocusListener(new ProveraUnosaListener(this));
		
		this.txtDatumDopreme = SwingUtil.createSelectAllTextField(75, true);
		this.txtDatumDopreme.setDocument(new DateDocument());
		this.txtDatumDopreme.addFocusListener(new ProveraUnosaListener(this));
		this.txtDatumDopreme.addFocusListener(new SviPodaciZaSifruListener(this));
		
		this.txtDatumRacuna = SwingUtil.createSelectAllTextField(75, true);
		this.txtDatumRacuna.setDocument(new DateDocument());
		this.txtDatumRacuna.addFocusListener(new ProveraUnosaListener(this));
		
		this.txtDatumKnjizenja = SwingUtil.createSelectAllTextField(75, true);
		this.txtDatumKnjizenja.setDocument(new DateDocument());
		this.txtDatumKnjizenja.addFocusListener(new ProveraUnosaListener(this));		

		this.txtRacun = SwingUtil.createSelectAllTextField(96, true);
		this.txtRacun.setDocument(new StringDocument(10));
		this.txtRacun.addFocusListener(new ProveraUnosaListener(this));		
		
		this.txtKomitent = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtKomitent.setDocument(new NumberDocument(6));
		this.txtKomitent.addFocusListener(new ProveraUnosaListener(this));		
		// The partner browse joins mesto for the place name. It filters by company only when
		// Opcije.komtpred is set.
		this.txtKomitent.addKeyListener(new BrowseListener(txtKomitent, "KOMT AS K", "K.SIFRA",
				new String[] {"K.NAZIV", "M.NAZIV MJESTO", "K.ADRESA", "K.TEL", "K.TEL", "K.ZIRORAC" }, 
				Opcije.komtpred ? new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA WHERE SIFRAP=", Procedure.sifra_preduzeca } : 
					new Object[] { "LEFT OUTER JOIN mesto AS M ON K.MESTO = M.SIFRA " }, application, ""));
		this.txtKomitentNatpis = SwingUtil.createReadOnlyTextField(288);
		txtKomitent.addFocusListener(new NazivPoKljucuListener(txtKomitent, txtKomitentNatpis, "KOMT", "SIFRA", "NAZIV"));
		
		this.txtBar = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT);
		txtBar.addFocusListener(new ProveraUnosaListener(this));
		this.txtBar.setDocument(new NumberDocument(9));
		// This first article browse joins cenovnik on SKLAID 0, because no warehouse is known yet.
		// unosIspravanDo rebuilds it for the chosen warehouse once that field is reached.
		this.txtBar.addKeyListener(new BrowseListener(txtBar, "NOMEN AS N", "SIFRA",
				Opcije.nomenpred ? new String[] {"NAZIV", "N.BAR_KOD", "N.JM", "C.NABCENA", "C.PRODCENA" } : new String[] {"NAZIV", "N.BAR_KOD", "N.JM" }, 
				Opcije.nomenpred ? new Object[] { "LEFT OUTER JOIN cenovnik AS C ON 0=C.SKLAID AND N.ID=C.NOMENID WHERE SIFRAP=", Procedure.sifra_preduzeca } : 
					null, application, ""));
				
		// The article code and name are shown read-only. They are filled from the nomen row found
		// for txtBar, not typed.
		this.txtSifran = SwingUtil.createReadOnlyTextField(55);
		this.txtSifranNatpis = SwingUtil.createReadOnlyTextField(302);
		
		this.txtJedMereArtikla = SwingUtil.createSelectAllTextField(96, true);
		this.txtJedMereArtikla.setDocument(new StringDocument(10));
		this.txtJedMereArtikla.addFocusListener(new ProveraUnosaListener(this));		

		// The four weight fields share NumberDocument(9,3). Netokol and kol are also computed by
		// unosIspravanDo when it is called for them.
		this.txtBrutokol = SwingUtil.createSelectAllTextField(87, true, SwingConstants.RIGHT);
		this.txtBrutokol.addFocusListener(new ProveraUnosaListener(this));
		this.txtBrutokol.setDocument(new NumberDocument(9,3));

		this.txtTara = SwingUtil.createSelectAllTextField(87, true, SwingConstants.RIGHT);
		this.txtTara.addFocusListener(new ProveraUnosaListener(this));
		this.txtTara.setDocument(new NumberDocument(9,3));
		
		this.txtNetokol = SwingUtil.createSelectAllTextField(87, true, SwingConstants.RIGHT);
		this.txtNetokol.addFocusListener(new ProveraUnosaListener(this));
		this.txtNetokol.setDocument(new NumberDocument(9,3));
		
		this.txtKol = SwingUtil.createSelectAllTextField(87, true, SwingConstants.RIGHT);
		this.txtKol.addFocusListener(new ProveraUnosaListener(this));
		this.txtKol.setDocument(new NumberDocument(9,3));
		
		this.txtVozilo = SwingUtil.createSelectAllTextField(50, true, SwingConstants.RIGHT);
		this.txtVozilo.setDocument(new NumberDocument(6));
		this.txtVozilo.addFocusListener(new ProveraUnosaListener(this));
		this.txtVoziloNatpis = SwingUtil.createReadOnlyTextField(219);
		this.txtVozilo.addFocusListener(new NazivPoKljucuListener(txtVozilo, txtVoziloNatpis, "VOZILA", "SIFRA","NAZIV"));
		// The vehicle browse, like the caption above, reads code and NAZIV from VOZILA. The
		// vehicle is optional, as unosIspravanDo only checks a non-zero code.
		this.txtVozilo.addKeyListener(new BrowseListener(txtVozilo, "VOZILA", "SIFRA","NAZIV", application, ""));
		
		// The twelve defect fields share NumberDocument(3, 2). unosIspravanDo colours them
		// together: white when the document number is checked, the highlight colour when it
		// reaches txtZicnjak.
		this.txtZicnjak = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtZicnjak.addFocusListener(new ProveraUnosaListener(this));
		this.txtZicnjak.setDocument(new NumberDocument(3, 2));
		this.txtKlica = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtKlica.addFocusListener(new ProveraUnosaListener(this));
		this.txtKlica.setDocument(new NumberDocument(3, 2));
		
		this.txtCrvljivo = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtCrvljivo.addFocusListener(new ProveraUnosaListener(this));
		this.txtCrvljivo.setDocument(new NumberDocument(3, 2));
		
		this.txtOvojnilist = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtOvojnilist.addFocusListener(new ProveraUnosaListener(this));
		this.txtOvojnilist.setDocument(new NumberDocument(3, 2));
		
		this.txtZutilist = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtZutilist.addFocusListener(new ProveraUnosaListener(this));
		this.txtZutilist.setDocument(new NumberDocument(3, 2));
		
		this.txtKorjen = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtKorjen.addFocusListener(new ProveraUnosaListener(this));
		this.txtKorjen.setDocument(new NumberDocument(3, 2));
		
		this.txtMehprimjese = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtMehprimjese.addFocusListener(new ProveraUnosaListener(this));
		this.txtMehprimjese.setDocument(new NumberDocument(3, 2));
		
		this.txtMehostecenja = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtMehostecenja.addFocusListener(new ProveraUnosaListener(this));
		this.txtMehostecenja.setDocument(new NumberDocument(3, 2));

		this.txtTrulo = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtTrulo.addFocusListener(new ProveraUnosaListener(this));
		this.txtTrulo.setDocument(new NumberDocument(3, 2));
		
		this.txtSitno = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtSitno.addFocusListener(new ProveraUnosaListener(this));
		this.txtSitno.setDocument(new NumberDocument(3, 2));
		
		this.txtZeleno = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtZeleno.addFocusListener(new ProveraUnosaListener(this));
		this.txtZeleno.setDocument(new NumberDocument(3, 2));
		
		this.txtBocnokorjenje = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtBocnokorjenje.addFocusListener(new ProveraUnosaListener(this));
		this.txtBocnokorjenje.setDocument(new NumberDocument(3, 2));
				
		this.txtRadman = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtRadman.addFocusListener(new ProveraUnosaListener(this));
		this.txtRadman.setDocument(new NumberDocument(3, 2));
		
		this.txtOdbicip = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		this.txtOdbicip.addFocusListener(new ProveraUnosaListener(this));
		this.txtOdbicip.setDocument(new NumberDocument(3, 2));
		
		// Unlike the percentage fields beside it, odbici is a quantity, so it uses the same 9,3
		// format as the weights.
		this.txtOdbici = SwingUtil.createSelectAllTextField(87, true, SwingConstants.RIGHT);
		this.txtOdbici.addFocusListener(new ProveraUnosaListener(this));
		this.txtOdbici.setDocument(new NumberDocument(9,3));
		
		this.txtNapomena1 = SwingUtil.createSelectAllTextField(730, true);
		this.txtNapomena1.setDocument(new StringDocument(140));
		this.txtNapomena1.addFocusListener(new ProveraUnosaListener(this));		

		this.txtNapomena2 = SwingUtil.createSelectAllTextField(730, true);
		this.txtNapomena2.setDocument(new StringDocument(140));
		this.txtNapomena2.addFocusListener(new ProveraUnosaListener(this));			
	}
	
	@Override
	protected void layoutComponents(Container aContainer) {
		// Thirteen grid rows, counted below: the header row, label and field rows for three
		// groups, label and field rows for the defects, two note rows, one empty spacer and the
		// checkbox row.
		JPanel pnl = createGridPane(13, 1);
		JPanel fplPom = createFlowPane();	
		
		fplPom.add(SwingUtil.createJLabel("Skladište: ", 60));
		fplPom.add(this.txtSifras);
		fplPom.add(this.txtSifrasNatpis);

		fplPom.add(SwingUtil.createJLabel("Dok: ", 65));
		fplPom.add(this.txtBrojDokumenta);
		
		fplPom.add(SwingUtil.createJLabel("Datum D: ", 70));
		fplPom.add(this.txtDatumDopreme);
		
		fplPom.add(SwingUtil.createJLabel("Datum R: ", 73));
		fplPom.add(this.txtDatumRacuna);
		
		pnl.add(fplPom);
		
//drugi red
		fplPom = createFlowPane();	
		
		// Each group is laid out as a row of captions built with createJLabel(text, field),
		// followed by a row holding the fields themselves in the same order.
		fplPom.add(SwingUtil.createJLabel("Datum K",this.txtDatumKnjizenja));
		fplPom.add(SwingUtil.createJLabel("Račun", this.txtRacun));
		fplPom.add(SwingUtil.createJLabel("Komitent", this.txtKomitent));
		fplPom.add(SwingUtil.createJLabel(" ", this.txtKomitentNatpis));
		fplPom.add(SwingUtil.createJLabel("Vozilo", this.txtVozilo));
		fplPom.add(SwingUtil.createJLabel(" ", this.txtVoziloNatpis));

		pnl.add(fplPom);
		
		fplPom = createFlowPane();	
		
		fplPom.add(this.txtDatumKnjizenja);
		fplPom.add(this.txtRacun);
		fplPom.add(this.txtKomitent);
		fplPom.add(this.txtKomitentNatpis);
		fplPom.add(this.txtVozilo);
		fplPom.add(this.txtVoziloNatpis);

		pnl.add(fplPom);
		
//treci red
		fplPom = createFlowPane();	
		
		fplPom.add(SwingUtil.createJLabel("Artikal", this.txtBar));
		fplPom.add(SwingUtil.createJLabel(" ", this.txtSifran));
		fplPom.add(SwingUtil.createJLabel(" ", this.txtSifranNatpis));
		fplPom.add(SwingUtil.createJLabel("Pakovanje", this.txtJedMereArtikla));
		fplPom.add(SwingUtil.createJLabel("Bruto kol.", this.txtBrutokol));
		fplPom.add(SwingUtil.createJLabel("Tara", this.txtTara));
		fplPom.add(SwingUtil.createJLabel("Neto kol.", this.txtNetokol));

		pnl.add(fplPom);
		
		fplPom = createFlowPane();	
		
		fplPom.add(this.txtBar);
		fplPom.add(this.txtSifran);
		fplPom.add(this.txtSifranNatpis);
		fplPom.add(this.txtJedMereArtikla);
		fplPom.add(this.txtBrutokol);
		fplPom.add(this.txtTara);
		fplPom.add(this.txtNetokol);

		pnl.add(fplPom);
//	    cetvrti red
		fplPom = createFlowPane();
		
		// The blank leading labels indent the defect and deduction rows.
		fplPom.add(SwingUtil.createJLabel(" ", 64));
		fplPom.add(SwingUtil.createJLabel("Žičnjak", this.txtZicnjak));
		fplPom.add(SwingUtil.createJLabel("Klica", this.txtKlica));
		fplPom.add(SwingUtil.createJLabel("Crvljivo", this.txtCrvljivo));
		fplPom.add(SwingUtil.createJLabel("Ov. list", this.txtOvojnilist));
		fplPom.add(SwingUtil.createJLabel("Žu. list", this.txtZutilist));
		fplPom.add(SwingUtil.createJLabel("Korjen", this.txtKorjen));
		fplPom.add(SwingUtil.createJLabel("Meh. prim.", this.txtMehprimjese));
		fplPom.add(SwingUtil.createJLabel("Meh. ošt.", this.txtMehostecenja));
		fplPom.add(SwingUtil.createJLabel("Trulo", this.txtTrulo));
		fplPom.add(SwingUtil.createJLabel("Sitno", this.txtSitno));
		fplPom.add(SwingUtil.createJLabel("Zeleno", this.txtZeleno));
		fplPom.add(SwingUtil.createJLabel("Boč. korj.", this.txtBocnokorjenje));
		
		pnl.add(fplPom);
		
		fplPom = createFlowPane();

		fplPom.add(SwingUtil.createJLabel(" ", 63));
		fplPom.add(this.txtZicnjak);
		fplPom.add(this.txtKlica);
		fplPom.add(this.txtCrvljivo);
		fplPom.add(this.txtOvojnilist);
		fplPom.add(this.txtZutilist);
		fplPom.add(this.txtKorjen);
		fplPom.add(this.txtMehprimjese);
		fplPom.add(this.txtMehostecenja);
		fplPom.add(this.txtTrulo);
		fplPom.add(this.txtSitno);
		fplPom.add(this.txtZeleno);
		fplPom.add(this.txtBocnokorjenje);
		
		pnl.add(fplPom);
//	   peti red
		fplPom = createFlowPane();
		
		fplPom.add(SwingUtil.createJLabel(" ", 63));
		fplPom.add(SwingUtil.createJLabel("Radman", this.txtRadman));
		fplPom.add(SwingUtil.createJLabel("Odbici %", this.txtOdbicip));
		fplPom.add(SwingUtil.createJLabel("Odbici", this.txtOdbici));
		fplPom.add(SwingUtil.createJLabel("Kol: ", this.txtKol));
		
		
		pnl.add(fplPom);
		
		fplPom = createFlowPane();
		
		fplPom.add(SwingUtil.createJLabel(" ", 63));
		fplPom.add(this.txtRadman);
		fplPom.add(this.txtOdbicip);
		fplPom.add(this.txtOdbici);
		fplPom.add(this.txtKol);
		
		pnl.add(fplPom);
//	   napomene
		fplPom = createFlowPane();
		
		fplPom.add(SwingUtil.createJLabel("Opsti ut.: ", 63));
		fplPom.add(this.txtNapomena1);
		
		pnl.add(fplPom);
		
		fplPom = createFlowPane();
		
		fplPom.add(SwingUtil.createJLabel("Prijed ko.: ", 63));
		fplPom.add(this.txtNapomena2);
		
		pnl.add(fplPom);
		// An empty flow pane, used only as a spacer row above the checkboxes.
		fplPom = createFlowPane();
		pnl.add(fplPom);
		
		fplPom = createFlowPane();
		fplPom.add(checkracKom);
		fplPom.add(checkracDob);
		fplPom.add(checkracSkla);
		fplPom.add(checkracLag);
		fplPom.add(checkracArh);
		pnl.add(fplPom);

		aContainer.add(pnl);
	}
	
	@Override
	public void onShow()
	{
		// Reloads the list for the current sklaid. unosIspravanDo (on the document number) and
		// citanje both call this, so the list follows whichever warehouse was last resolved.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		
		mdlSpisak.setQuery(SQL_LIST, params);
		
		configureTable();
	}
	
	@Override
	public void saEkrana() {
		// Text that is empty or does not parse becomes 0, for example "abc" or "" gives 0. The
		// later checks therefore treat 0 as missing for the warehouse, document, partner, bruto
		// and tara. Dates go through Util.strToDate, and the checks treat a null result as
		// missing.
		this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(),0);
		this.dok = NumberUtil.strToIntDef(this.txtBrojDokumenta.getText().trim(),0);
		this.datknjizenja = Util.strToDate(this.txtDatumKnjizenja.getText().trim());
		this.datrac = Util.strToDate(this.txtDatumRacuna.getText().trim());
		this.datdopreme = Util.strToDate(this.txtDatumDopreme.getText().trim());
		this.racun = this.txtRacun.getText().trim();
		this.sifrak = NumberUtil.strToIntDef(this.txtKomitent.getText().trim(),0);
		// bar keeps the raw article text. It is resolved to a nomen row only in unosIspravanDo,
		// through Procedure.nadjiNomenId.
		this.bar = txtBar.getText().trim();
		this.jm = txtJedMereArtikla.getText().trim();
		this.brutokol = NumberUtil.strToDoubleDef(this.txtBrutokol.getText().trim(),0);
		this.tara = NumberUtil.strToDoubleDef(this.txtTara.getText().trim(),0);
		this.netokol = NumberUtil.strToDoubleDef(this.txtNetokol.getText().trim(),0);
		this.kol = NumberUtil.strToDoubleDef(this.txtKol.getText().trim(),0);
		this.vozilo = NumberUtil.strToIntDef(this.txtVozilo.getText().trim(),0);
		this.zicnjak = NumberUtil.strToDoubleDef(this.txtZicnjak.getText().trim(),0);
		this.klica = NumberUtil.strToDoubleDef(this.txtKlica.getText().trim(),0);
		this.crvljivo = NumberUtil.strToDoubleDef(this.txtCrvljivo.getText().trim(),0);
		this.ovojnilist = NumberUtil.strToDoubleDef(this.txtOvojnilist.getText().trim(),0);
		this.zutilist = NumberUtil.strToDoubleDef(this.txtZutilist.getText().trim(),0);
		this.korjen = NumberUtil.strToDoubleDef(this.txtKorjen.getText().trim(),0);
		this.mehprimjese = NumberUtil.strToDoubleDef(this.txtMehprimjese.getText().trim(),0);
		this.mehostecenja = NumberUtil.strToDoubleDef(this.txtMehostecenja.getText().trim(),0);
		this.trulo = NumberUtil.strToDoubleDef(this.txtTrulo.getText().trim(),0);
		this.sitno = NumberUtil.strToDoubleDef(this.txtSitno.getText().trim(),0);
		this.zeleno = NumberUtil.strToDoubleDef(this.txtZeleno.getText().trim(),0);
		this.bocnokor = NumberUtil.strToDoubleDef(this.txtBocnokorjenje.getText().trim(),0);
		this.radman = NumberUtil.strToDoubleDef(this.txtRadman.getText().trim(),0);
		this.odbicip = NumberUtil.strToDoubleDef(this.txtOdbicip.getText().trim(),0);
		this.odbici = NumberUtil.strToDoubleDef(this.txtOdbici.getText().trim(),0);
		this.napomena1 = txtNapomena1.getText().trim();
		this.napomena2 = txtNapomena2.getText().trim();
		this.racKom = checkracKom.isSelected();
		this.racDob = checkracDob.isSelected();
		this.racSkla = checkracSkla.isSelected();
		this.racLag = checkracLag.isSelected();
		this.racArh = checkracArh.isSelected();

	}
	
	public void naEkran(){
		// The warehouse and document fields are left untouched when no record was found, so the
		// user can keep entering documents in the same warehouse after a save.
		if (slogPronadjen) {
			this.txtSifras.setText(String.valueOf(this.sifras));
			this.txtBrojDokumenta.setText(String.valueOf(this.dok));
		}
		// For a new document each of the three dates defaults to today, and every other field is
		// blanked.
		this.txtDatumKnjizenja.setText(slogPronadjen ? Util.formatDate(this.datknjizenja) : Util.formatDate(new Date()));
		this.txtDatumRacuna.setText(slogPronadjen ? Util.formatDate(this.datrac) : Util.formatDate(new Date()));
		this.txtDatumDopreme.setText(slogPronadjen ? Util.formatDate(this.datdopreme) : Util.formatDate(new Date()));
		this.txtRacun.setText(slogPronadjen ? this.racun : "");
		this.txtKomitent.setText(slogPronadjen ? String.valueOf(this.sifrak) : "");
		this.txtBar.setText(slogPronadjen ? String.valueOf(this.sifran) : "");
		this.txtSifran.setText(slogPronadjen ? String.valueOf(this.sifran) : "");
		this.txtJedMereArtikla.setText(slogPronadjen ? this.jm : "");
		this.txtBrutokol.setText(slogPronadjen ? String.valueOf(this.brutokol) : "");
		this.txtTara.setText(slogPronadjen ? String.valueOf(this.tara) : "");
		this.txtNetokol.setText(slogPronadjen ? String.valueOf(this.netokol) : "");
		this.txtKol.setText(slogPronadjen ? String.valueOf(this.kol) : "");
		this.txtVozilo.setText(slogPronadjen ? String.valueOf(this.vozilo) : "");
		this.txtZicnjak.setText(slogPronadjen ? String.valueOf(this.zicnjak) : "");
		this.txtKlica.setText(slogPronadjen ? String.valueOf(this.klica) : "");
		this.txtCrvljivo.setText(slogPronadjen ? String.valueOf(this.crvljivo) : "");
		this.txtOvojnilist.setText(slogPronadjen ? String.valueOf(this.ovojnilist) : "");
		this.txtZutilist.setText(slogPronadjen ? String.valueOf(this.zutilist) : "");
		this.txtKorjen.setText(slogPronadjen ? String.valueOf(this.korjen) : "");
		this.txtMehprimjese.setText(slogPronadjen ? String.valueOf(this.mehprimjese) : "");
		this.txtMehostecenja.setText(slogPronadjen ? String.valueOf(this.mehostecenja) : "");
		this.txtTrulo.setText(slogPronadjen ? String.valueOf(this.trulo) : "");
		this.txtSitno.setText(slogPronadjen ? String.valueOf(this.sitno) : "");
		this.txtZeleno.setText(slogPronadjen ? String.valueOf(this.zeleno) : "");
		this.txtBocnokorjenje.setText(slogPronadjen ? String.valueOf(this.bocnokor) : "");
		this.txtRadman.setText(slogPronadjen ? String.valueOf(this.radman) : "");
		this.txtOdbicip.setText(slogPronadjen ? String.valueOf(this.odbicip) : "");
		this.txtOdbici.setText(slogPronadjen ? String.valueOf(this.odbici) : "");
		this.txtNapomena1.setText(slogPronadjen ? this.napomena1 : "");
		this.txtNapomena2.setText(slogPronadjen ? this.napomena2 : "");
		// Makes the partner and vehicle captions follow the codes just written into their fields.
		NazivPoKljucuListener.odreagujZa(this.txtKomitent);
		NazivPoKljucuListener.odreagujZa(this.txtVozilo);

		// Looks up the article by nomenid to fill its code and name. This comes after the fields
		// above because it overwrites sifran and txtSifran with the value from the nomen row.
		this.dodajUslov("ID", nomenid);
		CursorTableModel rs = readTab("nomen");
		boolean result = !rs.isEmpty();
		this.sifran = result && slogPronadjen ? rs.getIntAtCol("SIFRA") : 0 ;
		this.nomenNaziv = result && slogPronadjen ? rs.getStringAtCol("NAZIV") : "" ;
		this.txtSifran.setText(result ? String.valueOf(this.sifran) : "");
		this.txtSifranNatpis.setText(result ?this.nomenNaziv : "");

		// The boxes take the rac flags last read by saEkrana.
		checkracKom.setSelected(racKom);
		checkracDob.setSelected(racDob);
		checkracSkla.setSelected(racSkla);
		checkracLag.setSelected(racLag);
		checkracArh.setSelected(racArh);
        }
        
	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Validation runs in screen order. Each "aControl == field" test returns true before that
		// field's own check, so only the fields before the target are checked. Reaching the
		// warehouse code checks nothing.
		if (aControl == this.txtSifras) {
			return true;
		}

		// Reads the whole screen first, so every later check and calculation sees the current
		// text.
		saEkrana();
		if (sifras == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Šifru skladišta je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}

		// The warehouse must exist for the current company. Its ID becomes sklaid, which every
		// later step uses.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		boolean result = !rs.isEmpty();
		String oznaka = !rs.isEmpty() ? rs.getStringAtCol("OZNAKA") : "";
		this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// A warehouse whose OZNAKA is "C" (in any case) is refused unless Procedure.ovlascenje is
		// 4. The same message covers an unknown code.
		if (!result || ( Procedure.ovlascenje != 4 && oznaka.equalsIgnoreCase("C")) ) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(this.txtSifras, true);
			return false;
		}
		// Once the warehouse is valid, reaching the document number reloads the list for it. It
		// then asks PrviSlobodanBrojListener for a DOK in SIROVINE among rows with this SKLAID,
		// and resets the defect fields to white.
		if (aControl == this.txtBrojDokumenta) {
			onShow();
			ArrayList<Object> paramsDok = new ArrayList<Object>();
			paramsDok.add(sklaid);
			PrviSlobodanBrojListener.pronadji(txtBrojDokumenta, "SIROVINE", "DOK", " where SKLAID=? ", paramsDok );
			txtZicnjak.setBackground(new java.awt.Color(255, 255, 255  ));
			txtKlica.setBackground(new java.awt.Color(255, 255, 255  ));
			txtCrvljivo.setBackground(new java.awt.Color(255, 255, 255  ));
			txtOvojnilist.setBackground(new java.awt.Color(255, 255, 255  ));
			txtZutilist.setBackground(new java.awt.Color(255, 255, 255  ));
			txtKorjen.setBackground(new java.awt.Color(255, 255, 255  ));
			txtMehprimjese.setBackground(new java.awt.Color(255, 255, 255  ));
			txtMehostecenja.setBackground(new java.awt.Color(255, 255, 255  ));
			txtTrulo.setBackground(new java.awt.Color(255, 255, 255  ));
			txtSitno.setBackground(new java.awt.Color(255, 255, 255  ));
			txtZeleno.setBackground(new java.awt.Color(255, 255, 255  ));
			txtBocnokorjenje.setBackground(new java.awt.Color(255, 255, 255  ));
			return true;
		}

		if (dok == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(this.txtBrojDokumenta, true);
			return false;
		}
		
		// Each date is required once the user has moved past it, checked in the order dopreme,
		// racun, knjizenje.
		if (aControl == this.txtDatumDopreme) {
			return true;
		}
		if (this.datdopreme == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum dopreme je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtDatumDopreme, true);
			return false;
		}

		if (aControl == this.txtDatumRacuna) {
			return true;
		}
		if (this.datrac == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum računa je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtDatumRacuna, true);
			return false;
		}		
		
		if (aControl == this.txtDatumKnjizenja) {
			return true;
		}
		
		if (this.datknjizenja == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum knjiženja je neophodno unijeti.");
			SwingUtil.setFocusTo(this.txtDatumKnjizenja, true);
			return false;
		}
		
		if (aControl == this.txtRacun) {
			return true;
		}

		if (aControl == this.txtKomitent) {
			return true;
		}
		if (sifrak == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(this.txtKomitent, true);
			return false;
		}

		
		// Resolves the partner code to komtid. The SIFRAP condition is added only when
		// Opcije.komtpred is set, matching the partner browse. An unknown code leaves komtid at 0
		// without an error.
		if(Opcije.komtpred)
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifrak);
		CursorTableModel rs1 = readTab("komt");
		this.komtid = !rs1.isEmpty() ? rs1.getIntAtCol("ID") : 0;
		
		if (aControl == this.txtVozilo) {
			return true;
		}
		
		// A non-zero vehicle code is accepted only if its caption was filled, meaning
		// NazivPoKljucuListener found a VOZILA row for it.
		if ( this.vozilo != 0 && this.txtVoziloNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru vozila.");
			SwingUtil.setFocusTo(this.txtVozilo, true);
			return false;
		}
		
		if (aControl == this.txtBar) {
			if (bar.equalsIgnoreCase("0")){
				this.txtBar.setText(this.txtBar.getText().length() > 0 ? this.bar : "");
			}
			// Replaces the article browse with one joined to cenovnik and lager for the resolved
			// sklaid, so it shows stock as KOLUL minus KOLIZ for this warehouse. The id is written
			// into the SQL text, so this must run after sklaid is set.
			BrowseListener.razvezi(this.txtBar);
			BrowseListener.povezi(this.txtBar, "NOMEN AS N", "SIFRA",  new String[] {"NAZIV", "N.BAR_KOD", "N.JM", "(L.KOLUL-L.KOLIZ)ZALIHE", "C.NABCENA", "C.PRODCENA" },
				Opcije.nomenpred ? new Object[] { "LEFT OUTER JOIN cenovnik AS C ON " +sklaid + "=C.SKLAID AND N.ID=C.NOMENID " + 
							" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID AND C.NOMENID=L.NOMENID " + "WHERE SIFRAP=", Procedure.sifra_preduzeca } : 
							new Object[] { "LEFT OUTER JOIN cenovnik AS C ON " +sklaid + "=C.SKLAID AND N.ID=C.NOMENID " + 
							" LEFT OUTER JOIN lager AS L ON C.SKLAID=L.SKLAID AND C.NOMENID=L.NOMENID" }, application, "", potvrda);
			return true;
		}
	

		// An empty article field skips the lookup, and nomenid keeps its earlier value. A
		// non-empty one must match a nomen row, whose ID, SIFRA and NAZIV are then taken.
		if (bar.length() > 0) {
			dodajUslov("ID", Procedure.nadjiNomenId(this.bar));
			CursorTableModel nomen = readTab("nomen");
			boolean result1 = !nomen.isEmpty();
			if (!result1) {
				SwingUtil.prikaziNeispravanUnos(this, "Neispravna šifra artikla !");
				SwingUtil.setFocusTo(this.txtBar, true);
				return false;
			}
			this.nomenid = result1 ? nomen.getIntAtCol("ID") : 0;
			this.sifran = result1 ? nomen.getIntAtCol("SIFRA") : 0;
			this.nomenNaziv = result1 ? nomen.getStringAtCol("NAZIV") : "";
			this.txtSifran.setText(result1 ? nomen.getStringAtCol("SIFRA") : "");
			this.txtSifranNatpis.setText(result1 ? nomen.getStringAtCol("NAZIV") : "");
		}

		 if (aControl == this.txtJedMereArtikla) {
				return true;
			}
		
		if (aControl == this.txtBrutokol) {
			return true;
		}
		// Bruto and tara are both required and non-zero, and are checked before netokol is derived
		// from them.
		if (this.brutokol == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite bruto količinu.");
			SwingUtil.setFocusTo(this.txtBrutokol, true);
			return false;
		}

		if (aControl == this.txtTara) {
			return true;
		}
		if (this.tara == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite tara-vozilo količinu.");
			SwingUtil.setFocusTo(this.txtTara, true);
			return false;
		}

		// Net weight is bruto minus tara, rounded to 2 places. For example, bruto 12500.000 and
		// tara 4300.000 give 8200.0.
		if (aControl == this.txtNetokol) {
			txtNetokol.setText(String.valueOf(NumberUtil.round(this.brutokol - this.tara,2)));
			SystemOut.println("(brutokol - tara)***********************"+ ( this.brutokol - this.tara));
			return true;
		}
		
		if (aControl == this.txtVozilo) {
			return true;
		}
		// Reaching the first defect field switches all twelve defect fields to the highlight
		// colour.
		if (aControl == this.txtZicnjak) {
			txtZicnjak.setBackground(new java.awt.Color(255, 167, 79  ));
			txtKlica.setBackground(new java.awt.Color(255, 167, 79));
			txtCrvljivo.setBackground(new java.awt.Color(255, 167, 79));
			txtOvojnilist.setBackground(new java.awt.Color(255, 167, 79));
			txtZutilist.setBackground(new java.awt.Color(255, 167, 79));
			txtKorjen.setBackground(new java.awt.Color(255, 167, 79));
			txtMehprimjese.setBackground(new java.awt.Color(255, 167, 79));
			txtMehostecenja.setBackground(new java.awt.Color(255, 167, 79));
			txtTrulo.setBackground(new java.awt.Color(255, 167, 79));
			txtSitno.setBackground(new java.awt.Color(255, 167, 79));
			txtZeleno.setBackground(new java.awt.Color(255, 167, 79));
			txtBocnokorjenje.setBackground(new java.awt.Color(255, 167, 79));
			
			return true;
		}
		if (aControl == this.txtKlica) {
			return true;
		}
		if (aControl == this.txtCrvljivo) {
			return true;
		}
		if (aControl == this.txtOvojnilist) {
			return true;	
		}
		if (aControl == this.txtZutilist) {
			return true;
		}
		if (aControl == this.txtKorjen) {
			return true;
		}
		if (aControl == this.txtMehprimjese) {
			return true;
		}
		if (aControl == this.txtMehostecenja) {
			return true;
		}
		if (aControl == this.txtTrulo) {
			return true;
		}
		if (aControl == this.txtSitno) {
			return true;
		}
		if (aControl == this.txtZeleno) {
			return true;
		}
		if (aControl == this.txtBocnokorjenje) {
			return true;
		}
		if (aControl == this.txtRadman) {
			// Radman is 100 minus the sum of the twelve defect percentages. For example, zicnjak
			// 1.5, trulo 2 and the rest 0 give a sum of 3.5, so radman is 96.5.
			txtRadman.setText(String.valueOf(NumberUtil.round(100 - ( this.zicnjak + this.klica + this.crvljivo + this.ovojnilist + this.zutilist + this.korjen + this.mehprimjese + this.mehostecenja + this.trulo + this.sitno + this.zeleno + this.bocnokor),2)));
			return true;
		}
		if (aControl == this.txtOdbicip) {
			// The deduction percentage is the same twelve-way sum, 3.5 in the example above.
			txtOdbicip.setText(String.valueOf(NumberUtil.round(this.zicnjak + this.klica + this.crvljivo + this.ovojnilist + this.zutilist + this.korjen + this.mehprimjese + this.mehostecenja + this.trulo + this.sitno + this.zeleno + this.bocnokor,2)));
			return true;
		}
		if (aControl == this.txtOdbici) {
			// The deduction quantity is netokol times the sum divided by 100. For example, 8200 ×
			// 3.5 / 100 = 287.0. The console line prints only the three leaf and root terms.
			txtOdbici.setText(String.valueOf(NumberUtil.round(this.netokol * (( this.zicnjak + this.klica + this.crvljivo + this.ovojnilist + this.zutilist + this.korjen + this.mehprimjese + this.mehostecenja + this.trulo + this.sitno + this.zeleno + this.bocnokor) / 100.0),2)));
			SystemOut.println("(ovojnilist+zutilist+korjen)*****************"+ (this.netokol*(this.ovojnilist + this.zutilist + this.korjen)/100.0));
			return true;
		}
		if (aControl == this.txtKol) {
			// The final quantity is netokol minus the odbici value read from the screen, for
			// example 8200 − 287 = 7913.0. txtOdbici must therefore already be filled when this
			// field is reached.
			txtKol.setText(String.valueOf(NumberUtil.round(this.netokol - this.odbici,2)));
			SystemOut.println("(netokol- odbici)*****************"+ (this.netokol - this.odbici));
			return true;
		}

		if (aControl == this.txtNapomena1) {
			return true;
	
		}
		
		if (aControl == this.txtNapomena2) {
			return true;
	
		}
		return true;
	}

	@Override
	public void deletePressed(Component aControl) 
	{
		// citanje loads the document named by the warehouse and document fields. Nothing happens
		// when no such document exists, or when the user declines the confirmation.
		citanje();
		if(!slogPronadjen)
			return ;
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Dokument \"" + dok+"\"");
		if (!potvrda)
			return;
		
		// The superclass carries out the delete itself. The focus then returns to the document
		// number for the next entry.
		super.deletePressed(aControl);
		
		SwingUtil.setFocusTo(this.txtBrojDokumenta, true);
	
	}
	
	public void  printPressed(Component aControl)
		{
		// Printing first runs the full validation up to the pressed control, which refreshes the
		// fields and sklaid. It then reads the warehouse again for its code and name in the report
		// header.
		if (!unosIspravanDo(aControl)) return;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = readTab("skla");
		this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		Map<String, Object> paramsMap = new HashMap<String, Object>();
		paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
		paramsMap.put("mjesto_preduzeca", Procedure.mjesto_preduzeca);
		paramsMap.put("sifra_skladista", !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0 );
		paramsMap.put("naziv_skladista", !rs.isEmpty() ? rs.getStringAtCol("NAZIV") : "" );
		paramsMap.put("rpt_dok", dok);
		paramsMap.put("izbor", "");
		
		// The order of the parameters must match the placeholders: sklaid and dok always, then
		// komtid only when a partner code was typed, and nomenid only when one is set. These are
		// the same conditions that add the optional AND clauses to the SQL.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(sklaid);
		params.add(dok);
		if(sifrak != 0)
			params.add(komtid);
		if(nomenid != 0)
			params.add(nomenid);
		
		String aName = "Zapisnik";
			
		
		// Collects one document with the partner's place, article, partner and vehicle names.
		// Every join is outer, so a missing partner, article or vehicle leaves a null name and the
		// row is not dropped.
		String sql = "SELECT S.DOK,S.DATKNJIZENJA,S.BRUTOKOL,S.TARA,S.NETOKOL,S.KOL,S.RADMAN,S.RACUN, S.ODBICI,S.DATRAC,S.DATDOPREME,S.JM,S.ZICNJAK,S.KLICA,S.CRVLJIVO,S.OVOJNILIST,S.ZUTILIST,"
				+ "S.KORJEN,S.MEHOSTECENJA,S.MEHPRIMJESE,S.TRULO,S.SITNO,S.ZELENO,S.BOCNOKOR,S.ODBICIP, S.NAPOMENA1,S.NAPOMENA2,(M.NAZIV)MJESTO,(N.NAZIV)ARTIKAL,(K.NAZIV)KOMITENT,(V.NAZIV)VOZILO "
				+ "FROM sirovine AS S  "
				+ "LEFT OUTER JOIN komt AS K ON K.ID=S.KOMTID  "
				+ "LEFT OUTER JOIN nomen AS N ON N.ID=S.NOMENID  "
				+ "LEFT OUTER JOIN mesto AS M ON M.SIFRA=K.MESTO  "
				+ "LEFT OUTER JOIN vozila AS V ON S.VOZILO=V.SIFRA  WHERE S.SKLAID= ? AND S.DOK=? "+(sifrak != 0? " AND S.KOMTID = ? ":"")+(nomenid != 0 ? " AND S.NOMENID = ? " : "") + " ORDER BY S.DOK";
		rs = DataCollector.vratiKursorZa(sql, params);
		
		
		// Each ticked box prints one copy of IzvZapisnik with the same cursor and parameter map,
		// changing only izbor and the title. For example, ticking Kom and Skla gives two dialogs
		// and two reports, KOMERCIJALA 1 and then SKLADIŠTAR 3. Cancelling any dialog stops the
		// remaining copies.
		if (this.checkracKom.isSelected()){
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvZapisnik", aName);
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("izbor", "KOMERCIJALA 1");
			new PokreniReport("IzvZapisnik", rs, paramsMap, application);
		}

		if(this.checkracDob.isSelected()){
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvZapisnik", aName);
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("izbor", "DOBAVLJAČ 2");
			new PokreniReport("IzvZapisnik", rs, paramsMap, application);
		}
		
		if (this.checkracSkla.isSelected()){
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvZapisnik", aName);
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("izbor", "SKLADIŠTAR 3");
			new PokreniReport("IzvZapisnik", rs, paramsMap, application);
			
		}		
		
		if(this.checkracLag.isSelected()){
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvZapisnik", aName);
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("izbor", "LABORATORIJA 4");
			new PokreniReport("IzvZapisnik", rs, paramsMap, application);
			
		}
		
		if(this.checkracArh.isSelected()){
			
			StampaDialog sd = new StampaDialog(application.getMainFrame(), "IzvZapisnik", aName);
			if (!sd.execute())
				return;
			paramsMap.put("izv_naslov", sd.naslovIzvjestaja());
			paramsMap.put("izbor", "ARHIVA 5");
			new PokreniReport("IzvZapisnik", rs, paramsMap, application);
			
		}
	}
	
	@Override
	public boolean citanje() {
		// Reads the screen, reloads the list, and then looks up sirovine by SKLAID and DOK. It
		// relies on sklaid being set by an earlier validation, because saEkrana does not set it.
		this.saEkrana();
		this.onShow();
		dodajUslov("SKLAID", sklaid);
		dodajUslov("DOK", dok);
		CursorTableModel rs = readTab("sirovine");
		this.slogPronadjen = !rs.isEmpty();
		// When no record is found, every field is reset to null, "" or 0. naEkran then shows a
		// blank form with today's dates.
		this.datknjizenja = slogPronadjen ? rs.getDateAtCol("DATKNJIZENJA") : null;
		this.datrac = slogPronadjen ? rs.getDateAtCol("DATRAC") : null;
		this.datdopreme = slogPronadjen ? rs.getDateAtCol("DATDOPREME") : null;
		this.racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		this.komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		this.nomenid = slogPronadjen ? rs.getIntAtCol("NOMENID") : 0;
		this.vozilo = slogPronadjen ? rs.getIntAtCol("VOZILO") : 0;
		this.jm = slogPronadjen ? rs.getStringAtCol("JM") : "";
		this.brutokol = slogPronadjen ? rs.getDoubleAtCol("BRUTOKOL") : 0;
		this.tara = slogPronadjen ? rs.getDoubleAtCol("TARA") : 0;
		this.netokol = slogPronadjen ? rs.getDoubleAtCol("NETOKOL") : 0;
		this.kol = slogPronadjen ? rs.getDoubleAtCol("KOL") : 0;
		this.zicnjak = slogPronadjen ? rs.getDoubleAtCol("ZICNJAK") : 0;
		this.klica = slogPronadjen ? rs.getDoubleAtCol("KLICA") : 0;
		this.crvljivo = slogPronadjen ? rs.getDoubleAtCol("CRVLJIVO") : 0;
		this.ovojnilist = slogPronadjen ? rs.getDoubleAtCol("OVOJNILIST") : 0;
		this.zutilist = slogPronadjen ? rs.getDoubleAtCol("ZUTILIST") : 0;
		this.korjen = slogPronadjen ? rs.getDoubleAtCol("KORJEN") : 0;
		this.mehprimjese = slogPronadjen ? rs.getDoubleAtCol("MEHPRIMJESE") : 0;
		this.mehostecenja = slogPronadjen ? rs.getDoubleAtCol("MEHOSTECENJA") : 0;
		this.trulo = slogPronadjen ? rs.getDoubleAtCol("TRULO") : 0;
		this.sitno = slogPronadjen ? rs.getDoubleAtCol("SITNO") : 0;
		this.zeleno = slogPronadjen ? rs.getDoubleAtCol("ZELENO") : 0;
		this.bocnokor = slogPronadjen ? rs.getDoubleAtCol("BOCNOKOR") : 0;
		this.radman = slogPronadjen ? rs.getDoubleAtCol("RADMAN") : 0;
		this.odbicip = slogPronadjen ? rs.getDoubleAtCol("ODBICIP") : 0;
		this.odbici = slogPronadjen ? rs.getDoubleAtCol("ODBICI") : 0;
		this.napomena1 = slogPronadjen ? rs.getStringAtCol("NAPOMENA1") : "";
		this.napomena2 = slogPronadjen ? rs.getStringAtCol("NAPOMENA2") : "";
		
		// Turns the stored ids back into the codes the form displays. An id with no matching row
		// gives code 0.
		dodajUslov("ID", this.sklaid);
		rs = findCol("skla", "SIFRA");
		this.sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", this.komtid);
		rs = findCol("komt", "SIFRA");
		this.sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", this.nomenid);
		rs = findCol("nomen", "SIFRA");
		this.sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		return slogPronadjen;
	}
	
	public boolean upis() {
		// Refreshes the displayed codes from the ids before writing. The ids themselves come from
		// validation, with komtid and nomenid resolved in unosIspravanDo.
		dodajUslov("ID", sklaid);
		CursorTableModel rs = findCol("skla", "SIFRA");
		this.sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", this.komtid);
		rs = findCol("komt", "SIFRA");
		this.sifrak = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", this.nomenid);
		rs = findCol("nomen", "SIFRA");
		this.sifran = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		// The row is identified by SKLAID and DOK. Every other column is written from the fields
		// as last set by saEkrana and the validation step.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("DOK", this.dok);
		dodajUpis("DATKNJIZENJA", this.datknjizenja);
		dodajUpis("DATRAC", this.datrac);
		dodajUpis("DATDOPREME", this.datdopreme);
		dodajUpis("RACUN", this.racun);
		dodajUpis("KOMTID", this.komtid);
		dodajUpis("NOMENID", this.nomenid);
		dodajUpis("JM", this.jm);
		dodajUpis("BRUTOKOL", this.brutokol);
		dodajUpis("TARA", this.tara);	
		dodajUpis("NETOKOL", this.netokol);
		dodajUpis("KOL", this.kol);
		dodajUpis("VOZILO", this.vozilo);
		dodajUpis("ZICNJAK", this.zicnjak);
		dodajUpis("KLICA", this.klica);
		dodajUpis("CRVLJIVO", this.crvljivo);
		dodajUpis("OVOJNILIST", this.ovojnilist);
		dodajUpis("ZUTILIST", this.zutilist);
		dodajUpis("KORJEN", this.korjen);
		dodajUpis("MEHPRIMJESE", this.mehprimjese);
		dodajUpis("MEHOSTECENJA", this.mehostecenja);
		dodajUpis("TRULO", this.trulo);
		dodajUpis("SITNO", this.sitno);
		dodajUpis("ZELENO", this.zeleno);
		dodajUpis("BOCNOKOR", this.bocnokor);
		dodajUpis("RADMAN", this.radman);
		dodajUpis("ODBICIP", this.odbicip);
		dodajUpis("ODBICI", this.odbici);
		dodajUpis("NAPOMENA1", this.napomena1);
		dodajUpis("NAPOMENA2", this.napomena2);
		
		boolean result = insertTab("sirovine");
		// After the write, the form is cleared for a new document, but it keeps the warehouse and
		// document number.
		this.slogPronadjen = false;
		this.naEkran();
		return result;
	}
	
	public boolean brisanje() {
		// Deletes by the same SKLAID and DOK key that citanje reads and upis writes.
		dodajUslov("SKLAID", sklaid);
		dodajUslov("DOK", dok);
		return deleteTab("sirovine");
	}
	
	@Override
    public void posleUspeleAkcije() {	
       // Refreshes the list after an action succeeds, clears the form and returns the cursor to
       // the document number.
       mdlSpisak.requery();		     
       this.slogPronadjen = false;
       naEkran();
       SwingUtil.setFocusTo(this.txtBrojDokumenta, true);
     
	}
	
	
	@Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the Dok alias from SQL_LIST, so selecting a row puts its document number
		// into the form before the superclass handles the selection.
		txtBrojDokumenta.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		
		if (aEditMode) {
     		SwingUtil.setFocusTo(txtBrojDokumenta, true);
		}

        super.onItemSelect(aRow, aColumn, aEditMode);
	}
	
	@Override
    protected void configureTable() {
		// Returns until onShow has run the list query. Before that the model has no columns, so
		// there are none to size.
		if (mdlSpisak.getColumnCount() == 0) 
			return;
		
		getTable().setModel(mdlSpisak);
		
		// Each name must match an alias in SQL_LIST. The three numbers passed for each column are
		// handed to SwingUtil.setColumn.
		SwingUtil.setColumn(tblSpisak, "Dok", 50, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Datum_K", 50, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Komit", 50, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Artikal", 50, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Bruto", 60, 80, 120);
		SwingUtil.setColumn(tblSpisak, "Tara", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "Neto", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "Kol", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "Radman", 80, 100, 150);
		SwingUtil.setColumn(tblSpisak, "Odbici", 80, 100, 150);
	    super.configureTable();
  	}

}
